/*
 * Purchase dialog for body colors that previews each browsed color on the editor's owner. For a
 * new pet, browsing also picks the head, nose and feet colors with the same color id and keeps
 * them in three fields, which afterPurchase then marks as acquired along with the pet parts. For
 * an existing pet only the body color is previewed. After a purchase the color becomes the store's
 * selected color, and clearReceived puts the preview back to the stored state.
 */
package app.pet.bodycolor;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.pet.PetParts;
import app.pet.PetEditState;
import app.pet.head.PetHeadSlot;
import app.pet.head.PetHeadStore;
import app.lorvazo.NoseColorEntry;
import app.shop2.ShopItem;
import app.ui2.Screen;

public class BodyColorPanel extends app.shop2.ItemPurchaseDialog {

	private PetEditState editor;
	/**
	 * These three fields are set only in onItemChanged, so for a new pet an item must have been
	 * shown before afterPurchase runs.
	 */
	private ShopItem primaryPart;
	private ShopItem secondaryPart;
	private ShopItem tertiaryPart;

	public BodyColorPanel(App app, app.game2.PetState gameData, AppView view, Screen listScreen, BodyColorNode node, PetEditState editor) {
		super(app, gameData, view, listScreen, editor.items, node, false);
		this.editor = editor;
	}

	@Override
	public void clearReceived() {
		if (editor.isNew) {
			// A new pet goes back to the current frame's parts, while an existing one shows its
			// stored selected color.
			editor.owner.showParts(gameData.frames.current);
		} else {
			editor.owner.showItem(editor.parts.getBodyParts().selectedColor);
		}
		super.clearReceived();
	}
	
	@Override
	protected String getSubtitle() {
		return ((app.pet.bodycolor.PetBodyColor) currentItem.manager).getName();
	}

	@Override
	protected void afterPurchase(boolean success) {
		if (editor.isNew) {
			PetParts parts = editor.parts;
			parts.onAcquired(app, gameData, view, true);
			primaryPart.onAcquired(app, gameData, view, false);
			secondaryPart.onAcquired(app, gameData, view, false);
			tertiaryPart.onAcquired(app, gameData, view, false);
			// The parts are acquired with true and the three color parts with false before the pet
			// becomes the current frame.
			gameData.frames.current = parts;
		}

		BodyColorStore colors = editor.parts.getBodyParts();
		if (colors.selectedColor != currentItem) {
			colors.selectedColor = (BodyColorNode) currentItem;
			// Only a real change of selection raises the level-up flag; buying the color that is
			// already selected leaves the flag as it is.
			gameData.levelUpPending = true;
		}
		
		if (editor.shouldNotify())
			editor.listener.onChanged();
		super.afterPurchase(success);
	}

	@Override
	protected void refresh() {
		// New pets unlock their parts before the base refresh redraws the dialog.
		if (editor.isNew)
			editor.parts.onUnlocked(app, gameData, view);
		super.refresh();
	}

	@Override
	protected void onItemChanged() {
		BodyColorNode bodyColor = (BodyColorNode) currentItem;
		if (editor.isNew) {
			PetParts parts = editor.parts;
			parts.getBodyParts().selectedColor = bodyColor;
			// head, nose and feet follow the chosen body color
			int colorId = bodyColor.getBodyColor().getItemId();
			PetHeadStore headColors = parts.getEyeColor();
			// The same id is looked up in each part store; getOrCreateById gives the existing or a
			// new entry, and that entry also becomes the store's selection.
			primaryPart = headColors.selected = (PetHeadSlot) headColors.getOrCreateById(colorId);
			app.lorvazo.NoseColorState noseColors = parts.getNoseColor();
			secondaryPart = noseColors.selected = (NoseColorEntry) noseColors.getOrCreateById(colorId);
			ixvezo.FeetColorManager furColors = parts.getFurColor();
			tertiaryPart = furColors.selected = (ixvezo.FeetColorNode) furColors.getOrCreateById(colorId);
			editor.owner.showParts(parts);
		} else {
			editor.owner.showItem(bodyColor);
		}
	}
}
