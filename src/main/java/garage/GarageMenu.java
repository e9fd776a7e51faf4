/*
 * Garage list dialog with two rows: a car button built from the outside view's current car, and a
 * skateboard button.
 */
package garage;

import java.util.ArrayList;

import cars.CarButton;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;
import skateboard.SkateboardButton;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class GarageMenu extends ListDialog {

	
	public GarageMenu (App a, PetState gd, AppView v, Screen p) {
		super (a, gd, v, p, true, a.getString(R.string.garage));
	}

	@Override
	protected ArrayList reset() {
		// The dialog's view must be an OutsideView; any other type fails this cast when the rows
		// are built.
		OutsideView v = (OutsideView)view;
				
		ArrayList ww = new ArrayList();
		ww.add(new CarButton (this, v.getCar()));
		ww.add(new SkateboardButton(this));
		return ww;
	}
	

}
