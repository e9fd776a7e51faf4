/*
 * List dialog titled with the garden string whose entries are a flower button and a cloud menu
 * button.
 */
package garden;

import app.flowers.FlowerButton;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import clouds.CloudMenuButton;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class GardenMenu extends ListDialog {

	public GardenMenu(App app, PetState data, AppView view, Screen parent) {
		super(app, data, view, parent, true, app.getString(R.string.garden));
	}
	
	@Override
	protected ArrayList reset() {
		// Each reset builds a new list in this fixed order, flowers first and then clouds.
		ArrayList list = new ArrayList();
		list.add(new FlowerButton(this));
		list.add(new CloudMenuButton(this));
		return list;
	}

}
