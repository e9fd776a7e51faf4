/*
 * First flower dialog. It lists one category button per garden slot, numbered 1 to 5 on screen and
 * 0 to 4 internally, matching FlowerGarden's five slots.
 */
package app.flowers;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class FlowerMenuView extends ListDialog
{
	public FlowerMenuView(App app, PetState data, OutsideView parentView, Screen bg)
	{
		super(app, data, parentView, bg, true, app.getString(R.string.select_flower));
	}
	
	@Override
	public ArrayList reset()
	{
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < 5; i++)
		{
			list.add(new FlowerCategoryButton(this, i));
		}
		
		return list;
	}
}
