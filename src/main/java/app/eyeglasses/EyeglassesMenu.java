/*
 * Lists every item of one eyeglasses category as a ShopItemView, getting or creating each item's
 * collection entry.
 */
package app.eyeglasses;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class EyeglassesMenu extends ListDialog {

	private EyeglassesCategory category;
	private EyeglassesContext parentMenu;

	public EyeglassesMenu(final App app, PetState gameData, AppView view, Screen screen, EyeglassesCategory category, EyeglassesContext parentMenu) {
		super(app, gameData, view, screen, true, category.getName());
		this.category = category;
		this.parentMenu = parentMenu;
	}

	@Override
	public void getCost(){
		// While the dialog is closed, each item view refreshes its status before the base class
		// runs.
		if(closed)
			for(Widget item : (ArrayList<Widget>)items)
				((ShopItemView)item).refreshStatus();
		super.getCost();
	}

	@Override
	public ArrayList reset() {
		final ArrayList items = new ArrayList();
		// The parent context's entries list is replaced on every reset and filled in the same
		// order as the views.
		parentMenu.entries = new ArrayList();
		for(ItemSlot cell : (ArrayList<ItemSlot>)category.getItems()){
			ShopItem entry = parentMenu.collection.getOrCreate(cell);
			parentMenu.entries.add(entry);
			items.add(new ShopItemView(this, (EyeglassesEntry)entry, parentMenu));
		}
		// previews are loaded off the UI thread
		new Thread(){
			@Override
			public void run(){
				for(Widget item : (ArrayList<Widget>)items)
					((ShopItemView)item).refresh();
			}
		}.start();
		return items;
	}

}
