/*
 * Leaf wig screen with one entry per variant of a style. reset rebuilds context.entries from the
 * style's items, and WigPickerScreen later pages through that same list, so reset must run before
 * any entry is tapped. Previews load on a background thread.
 */
package app.lorvolio;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class WigOptionsScreen extends ListDialog
{
	private WigStyle style;
	private WigContext context;
	
	public WigOptionsScreen(App app, PetState gameData, AppView view, 
		Screen parent, WigStyle style, WigContext context) 
	{
		super(app, gameData, view, parent, true, style.getLabel());
		this.style = style;
		this.context = context;
	}	

	@Override
	public void getCost()
	{
		// Prices are refreshed only while closed is set, and each item is cast to WigVariantEntry,
		// which holds because reset adds nothing else.
		if (closed)
		for (Widget w : (ArrayList<Widget>)items)
			((WigVariantEntry)w).refreshPrice();

		super.getCost();
	}	
	
	@Override
	public ArrayList reset()
	{
		final ArrayList list = new ArrayList();
		
		context.entries = new ArrayList();
		for (ItemSlot sel : (ArrayList<ItemSlot>)style.getItems())
		{
			// Items made by WigState.createItem are WigSelection objects, which the cast below
			// relies on.
			ShopItem select = context.state.getOrCreate(sel);
			context.entries.add(select);
			list.add(new WigVariantEntry(this, (WigSelection)select, context));
		}
		
		new Thread()
		{
			@Override
			public void run()
			{
				for (Widget w : (ArrayList<Widget>)list)
					((WigVariantEntry)w).load();
			}
		}.start();
	
		return list;
	}
}
