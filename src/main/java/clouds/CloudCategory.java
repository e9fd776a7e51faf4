/*
 * Lists every cloud in one category as a CloudCard. The dialog title comes from Cloud.titleFor, so
 * any category other than 100 gets an empty localized key.
 */
package clouds;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class CloudCategory extends ListDialog {

	private int category;
	
	public CloudCategory(App app, PetState gameData, OutsideView view, Screen parent, int category) {
		super(app, gameData, view, parent, true, app.getLocalizedName(Cloud.titleFor(category)));
		this.category = category;
	}

	@Override
	public ArrayList<? extends Widget> reset() {
		ArrayList<CloudCard> cards = new ArrayList<CloudCard>();
		
		// The filtered list is cast to ArrayList of ShopItem2, and each entry is then cast to
		// Cloud, so the inventory must hold only Cloud items.
		ArrayList<ShopItem2> clouds = (ArrayList<ShopItem2>) gameData.clouds.filterByType(category);
		for (ShopItem2 cloud : clouds) {
			cards.add(new CloudCard(this, (Cloud) cloud));
		}
		
		return cards;
	}
}
