/*
 * Purchase dialog that pages through the list's shopItems and previews each eyeshadow on the
 * room's face as the current item changes. Leaving puts the selected eyeshadow back. A purchase
 * makes the current item the selection, flags a pending level-up and may show the context's modal.
 */
package app.eyeshadow2;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

public class EyeshadowDetailView extends ItemPurchaseDialog
{
	private EyeshadowContext context;

	public EyeshadowDetailView(App app, PetState gameData, AppView view, Screen parent, EyeshadowSlot eye, EyeshadowContext context)
	{
		// context.shopItems must already be filled by EyeshadowListView.reset, because it becomes
		// the list this dialog pages through.
		super(app, gameData, view, parent, context.shopItems, eye, false);
		this.context = context;
	}

	@Override
	public void clearReceived()
	{
		// Put the selected eyeshadow back in place of the preview
		this.context.room.setEyeshadow(this.context.manager6.selected);
		super.clearReceived();
	}

	@Override
	protected String getSubtitle()
	{
		return ((EyeshadowSlot) this.currentItem).getEyeshadow().getName();
	}

	@Override
	protected void afterPurchase(boolean silent)
	{
		// The flags are set only when the selection changes, so buying the item that is already
		// selected leaves them untouched.
		if (this.context.manager6.selected != this.currentItem)
		{
			this.context.manager6.selected = (EyeshadowSlot) this.currentItem;
			this.gameData.levelUpPending = true;
			if (this.context.placed)
			{
				this.gameData.active = true;
			}
		}

		if (!silent && this.context.shouldShowModal())
		{
			this.context.modal.show();
		}

		super.afterPurchase(silent);
	}

	@Override
	protected void onItemChanged()
	{
		this.context.room.setEyeshadow((EyeshadowSlot) this.currentItem);
	}
}
