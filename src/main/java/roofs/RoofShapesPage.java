/*
 * First page of the roof picker. It offers the seven roof shapes, one button each.
 */
package roofs;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class RoofShapesPage extends ListDialog {

	public RoofShapesPage(App app, PetState gameData, OutsideView view, Screen parent) {
		super(app, gameData, view, parent, true, app.getString(R.string.select_shape));
	}

	@Override
	public ArrayList reset() {
		ArrayList list = new ArrayList();
		// These values match the shape loop in RoofSaveData (1000 to 7000 in steps of 1000).
		list.add(new RoofShapeButton(this, 1000));
		list.add(new RoofShapeButton(this, 2000));
		list.add(new RoofShapeButton(this, 3000));
		list.add(new RoofShapeButton(this, 4000));
		list.add(new RoofShapeButton(this, 5000));
		list.add(new RoofShapeButton(this, 6000));
		list.add(new RoofShapeButton(this, 7000));
		return list;
	}
}
