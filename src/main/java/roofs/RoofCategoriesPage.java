/*
 * Shows four roof category buttons (colors and three tile sets: 0, 100, 200, 300) for a single
 * roof shape. Each button keeps the shape offset, so the next page can add the category to it and
 * filter roofs by the sum.
 */
package roofs;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class RoofCategoriesPage extends ListDialog {

	/**
	 * Shape value passed from RoofShapeButton, in the thousands (1000 to 7000).
	 */
	private int offset;

	public RoofCategoriesPage(App app, PetState gameData, OutsideView view, Screen parent, int offset) {
		super(app, gameData, view, parent, true, app.getString(R.string.roofs));
		this.offset = offset;
	}

	@Override
	public ArrayList reset() {
		ArrayList list = new ArrayList();
		list.add(new RoofCategoryButton(this, 0, offset));
		list.add(new RoofCategoryButton(this, 100, offset));
		list.add(new RoofCategoryButton(this, 200, offset));
		list.add(new RoofCategoryButton(this, 300, offset));
		return list;
	}
}
