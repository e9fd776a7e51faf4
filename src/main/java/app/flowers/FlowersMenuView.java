/*
 * Flower dialog for one garden slot. Two type buttons for the level-40 and level-60 families come
 * first, followed by a FlowerSlot for each level-0 flower.
 */
package app.flowers;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class FlowersMenuView extends ListDialog
{
	/**
	 * Zero-based garden slot index that every entry passes on.
	 */
	private int index;
	
	public FlowersMenuView(App app, PetState data, OutsideView parentView, Screen bg, int i)
	{
		super(app, data, parentView, bg, true, app.getString(R.string.flowers));
		index = i;
	}
	
	@Override
	public ArrayList reset()
	{
		final ArrayList list = new ArrayList();
		
		list.add(new FlowerTypeButton(this, 40, index));
		list.add(new FlowerTypeButton(this, 60, index));
		
		ArrayList flowers = gameData.flowers.filterByType(0);
		for (Iterator i = flowers.iterator(); i.hasNext();)
		{
			FlowerItem f = (FlowerItem)i.next();
			list.add(new FlowerSlot(this, f, index));
		}
		
		// Only FlowerSlot entries load images on this background thread; the type buttons already
		// got their preview image in their constructor.
		new Thread()
		{
			@Override
			public void run()
			{
				for (Iterator i = list.iterator(); i.hasNext();)
				{
					Widget w = (Widget)i.next();
					if (w instanceof FlowerSlot)
					{
						((FlowerSlot)w).loadFlowerImage();
					}
				}
			}
		}
		.start();
		
		return list;
	}
}
