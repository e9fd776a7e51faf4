/*
 * List dialog titled with the bedroom string. Each time reset builds its entries, it supplies a
 * pillow category button followed by a lamp menu button, in that order.
 */
package app.bedroom;

import app.game2.PetState;
import app.lamps.LampMenuButton;
import app.pillow.PillowCategoryButton;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.ui2.ListDialog;
import app.ui2.Screen;

public class BedroomMenuView extends ListDialog
{
	public BedroomMenuView(App app, PetState data, AppView parentView, Screen bg)
	{
		super(app, data, parentView, bg, true, app.getString(R.string.bedroom));
	}
	
	@Override
	protected ArrayList reset()
	{
		ArrayList list = new ArrayList();
		
		list.add(new PillowCategoryButton(this));
		list.add(new LampMenuButton(this));
		
		return list;
	}
}
