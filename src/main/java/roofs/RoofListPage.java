/*
 * Lists the roof tiles of one shape and one category as buttons. The tiles come from the shared
 * roof save data, filtered by type. Their textures load afterward on a background thread, so the
 * list can be returned at once.
 */
package roofs;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class RoofListPage extends ListDialog {

	private int category;
	private int offset;

	public RoofListPage(App app, PetState gameData, OutsideView view, Screen parent, int category, int offset) {
		super(app, gameData, view, parent, true, App.getStringByName(RoofTile.categoryLabel(category)));
		this.category = category;
		this.offset = offset;
	}

	@Override
	public ArrayList reset() {
		final ArrayList list = new ArrayList();
		// The filter key is category + offset, e.g. 100 + 2000 = 2100. That is the same value
		// RoofSaveData passes as the first RoofTile argument for that group.
		Iterator it = this.gameData.roofs.filterByType(category + offset).iterator();
		while (it.hasNext()) {
			ShopItem2 roof = (ShopItem2) it.next();
			list.add(new RoofTileButton(this, (RoofTile) roof));
		}
		// textures are built off the UI thread
		new Thread() {

			@Override
			public void run() {
				// The thread walks the same list that reset returns. Until loadTexture sets a
				// shader on a button, that button draws in its plain pattern color.
				Iterator it = list.iterator();
				while (it.hasNext()) {
					RoofTileButton rb = (RoofTileButton) it.next();
					rb.loadTexture();
				}
			}
		}.start();
		return list;
	}
}
