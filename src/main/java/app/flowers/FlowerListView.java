/*
 * List dialog titled with a flower type's localized name. It shows one FlowerSlot per catalogue
 * flower of that type, and all of them target the same garden slot.
 */
package app.flowers;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class FlowerListView extends ListDialog
{
	private int type;
	private int index;
	
	public FlowerListView(App app, PetState data, OutsideView parentView, Screen bg, int _type, int _index)
	{
		super(app, data, parentView, bg, true, app.getLocalizedName(FlowerItem.typeName(_type)));
		type = _type;
		index = _index;
	}
	
	@Override
	public ArrayList reset()
	{
		final ArrayList list = new ArrayList();
		ArrayList flowers = gameData.flowers.filterByType(type);
		
		for (Iterator i = flowers.iterator(); i.hasNext();)
		{
			FlowerItem f = (FlowerItem)i.next();
			list.add(new FlowerSlot(this, f, index));
		}
		
		// Images load on a separate thread after the list is returned, so the dialog appears at
		// once and slots fill in as images arrive. The list is final so that the thread can reach
		// it.
		new Thread()
		{
			@Override
			public void run()
			{
				for (Iterator i = list.iterator(); i.hasNext();)
				{
					FlowerSlot slot = (FlowerSlot)i.next();
					slot.loadFlowerImage();
				}
			}
		}.start();
		
		return list;
	}
}
