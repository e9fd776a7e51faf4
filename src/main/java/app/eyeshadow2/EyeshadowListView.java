/*
 * List screen of eyeshadow cards, optionally led by a remove button. As a side effect, reset
 * refills context.shopItems in card order, and the detail view later pages through that list.
 */
package app.eyeshadow2;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class EyeshadowListView extends ListDialog
{
	private EyeshadowContext context;
	private boolean showRemove;

	public EyeshadowListView(App app, PetState gameData, AppView view, Screen parent, EyeshadowContext context, boolean showRemove)
	{
		super(app, gameData, view, parent, true, app.getString(me.pou.apq.R.string.eyeshadows));
		this.context = context;
		this.showRemove = showRemove;
	}

	@Override
	public void getCost()
	{
		// While the closed flag is set, every card first recomputes its icon and label, so they
		// reflect current ownership and price.
		if (this.closed)
		{
			for (Widget w : (ArrayList<Widget>) this.items)
			{
				if (w instanceof EyeshadowCard)
				{
					((EyeshadowCard) w).refresh();
				}
			}
		}
		super.getCost();
	}

	@Override
	public ArrayList reset()
	{
		ArrayList items = new ArrayList();

		// The remove button appears only when this list allows it and an eyeshadow is currently
		// selected.
		if (this.showRemove && this.context.manager6.selected != null) items.add(new RemoveEyeshadowButton(this, this.context));

		this.context.shopItems = new ArrayList();
		for (ItemSlot item : (ArrayList<ItemSlot>) this.context.manager6.game.getRootItems())
		{
			// The returned ShopItem goes into both shopItems and its card, so the detail view and
			// the card refer to the same object.
			ShopItem shopItem = this.context.manager6.getOrCreate(item);
			this.context.shopItems.add(shopItem);
			EyeshadowCard item2 = new EyeshadowCard(this, (EyeshadowSlot) shopItem, this.context);
			items.add(item2);
		}

		return items;
	}
}
