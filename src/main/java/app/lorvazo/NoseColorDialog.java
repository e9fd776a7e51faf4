/*
 * Purchase dialog for nose colors that previews each browsed color on the pet and, after a
 * purchase, records that color as the selected one.
 */
package app.lorvazo;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.pet.PetEditState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

public class NoseColorDialog extends ItemPurchaseDialog {

	private PetEditState colorData;

	public NoseColorDialog(App app, PetState gameData, AppView view, Screen parent, NoseColorEntry currentItem, PetEditState colorData) {

		super(app, gameData, view, parent, colorData.items, currentItem, false);

		this.colorData = colorData;
	}

	@Override
	public void clearReceived() {

		// Puts the pet back to the saved selection, undoing any preview made by onItemChanged.
		colorData.owner.setNoseColor(colorData.parts.getNoseColors().selected);

		super.clearReceived();
	}

	@Override
	protected String getSubtitle() {

		return ((NoseColor) currentItem.manager).getName();
	}

	@Override
	protected void afterPurchase(boolean cash) {

		NoseColorState collection = colorData.parts.getNoseColors();

		// Only a real change of selection sets levelUpPending, but the listener is told either way
		// before the base class finishes.
		if (collection.selected != currentItem) {

			collection.selected = (NoseColorEntry) currentItem;
			gameData.levelUpPending = true;
		}

		if (colorData.hasListener()) {

			colorData.listener.onChanged();
		}

		super.afterPurchase(cash);
	}

	@Override
	protected void onItemChanged() {

		colorData.owner.setNoseColor((NoseColorEntry) currentItem);
	}
}
