/*
 * Lists the shoes the player owns as buttons that put them on the character. A no-shoe button
 * comes first only while shoes are selected. A purchase button comes last only when the menu is
 * opened over a RoomView.
 */
package app.shoes2;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shoes.ShoeSelection;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class ShoesMenu extends ListDialog {

	private CharacterSprite shoe;

	public ShoesMenu(App app, PetState gameData, AppView view, Screen screen, CharacterSprite shoe) {
		super(app, gameData, view, screen, true, app.getString(R.string.shoes));
		this.shoe = shoe;
	}

	@Override
	public ArrayList reset() {
		final ArrayList items = new ArrayList();
		if(gameData.tubs.selected != null) items.add(new NoShoeButton(this, shoe));
		for(ShopItem item : (ArrayList<ShopItem>)gameData.tubs.getOwned())
			items.add(new ShoeItemButton(this, (ShoeSelection)item, shoe));
		if(view instanceof RoomView)
			items.add(new ShoePurchaseButton(this, shoe));
		// sprites are loaded off the UI thread
		new Thread(){
			@Override
			public void run(){
				int length = items.size();
				for(int i = 0; i < length; i++){
					Widget item = (Widget)items.get(i);
					// Only ShoeItemButton entries load a sprite; the other buttons are left as
					// they were built.
					if(item instanceof ShoeItemButton)
						((ShoeItemButton)item).loadSprite();
				}
			}
		}.start();
		return items;
	}

}
