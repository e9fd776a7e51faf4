/*
 * A list dialog, titled with the localized type name, that holds one widget for each shower of the
 * given type code.
 */
package app.shower;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class ShowerScreen extends ListDialog
{
	private int index;

	public ShowerScreen(App app, PetState state, AppView view, Screen parent, int index) {
		super(app, state, view, parent, true, app.getLocalizedName(ShowerItem.typeName(index)));

		this.index = index;
	}

	@Override
	public ArrayList reset() {
		final ArrayList<Widget> list = new ArrayList<Widget>();

		// index is a type code and not a position; ShowerButton passes 100, which typeName maps to
		// "showers".
		for (ShopItem2 item : (ArrayList<ShopItem2>) gameData.showers.filterByType(index))
			list.add(new ShowerWidget(this, (ShowerItem)item));

		// Icons are loaded in the background
		new Thread()
		{
			@Override
			public void run() {
				for (Widget widget : list)
					((ShowerWidget)widget).updateIcon();
			}

		}.start();

		// The list is returned at once, so each widget draws its empty icon sprite until the
		// thread sets that widget's bitmap.
		return list;
	}

}
