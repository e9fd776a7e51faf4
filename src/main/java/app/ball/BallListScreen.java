/*
 * List dialog of sport categories. With no category it lists the catalog's root groups; otherwise
 * it lists the groups passed in, wrapping each in a SportCategoryButton.
 */
package app.ball;

import java.util.ArrayList;
import java.util.List;

import app.game2.PetState;
import app.shop2.ItemGroup;

import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class BallListScreen extends ListDialog {

	SportCategory category;
	ArrayList ballList;

	public BallListScreen(App a, PetState b, AppView v, Screen p, SportCategory c, ArrayList buttons) {
		// The title is the category's own title, or the generic balls string for the root list.
		super(a, b, v, p, true, (c != null ? c.getTitle() : a.getString(R.string.balls)));
		category = c;
		ballList = buttons;
	}

	@Override
	public ArrayList reset() {
		ArrayList buttons = new ArrayList();
		List<ItemGroup> categories = (category != null ? ballList : gameData.cosmetics.game.getRootGroups());
		for(ItemGroup g : categories) {
			buttons.add(new SportCategoryButton(this, (SportCategory) g));
		}
		// Icons load on a background thread so reset returns the buttons at once; each button's
		// loadIcon runs in list order.
		new Thread() {
			@Override
			public void run() {
				for(Widget w : (ArrayList<Widget>) buttons) {
					((SportCategoryButton)w).loadIcon();
				}
			}
		}.start();
		return buttons;
	}
}
