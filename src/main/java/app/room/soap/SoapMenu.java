/*
 * Dialog listing the soaps of one type, titled with that type's localized folder name.
 */
package app.room.soap;

import java.util.ArrayList;

import me.pou.apq.AppView;

import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class SoapMenu extends ListDialog {

	
	private int soapType;
	
	public SoapMenu(me.pou.apq.App app, app.game2.PetState gameData, AppView view, Screen listScreen, int soapType) {
		super(app, gameData, view, listScreen, true, app.getLocalizedName(Soap.getSoapFolder(soapType)));
		this.soapType = soapType;
	}

	@Override
	public ArrayList reset() {
		final ArrayList items = new ArrayList();
		// The rows are built and returned at once, while a separate thread then fills in each
		// row's icon, so the list can appear before every bitmap is loaded or tinted.
		ArrayList<ShopItem2> list = gameData.soaps.filterByType(soapType);
		for (ShopItem2 item : list)
			items.add(new SoapButtonView(this, (Soap) item));

		new Thread() {
			@Override
			public void run() {
				for (Widget w : (ArrayList<Widget>) items)
					((SoapButtonView) w).refreshIcon();
			}
		}.start();
		return items;
	}
}
