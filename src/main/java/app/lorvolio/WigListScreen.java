/*
 * A list dialog of wig style buttons. When no style is given it shows the catalog's root groups;
 * otherwise it shows the child styles passed in, or those the style computes itself. A remove
 * entry comes first only when removal is enabled and a wig is selected. reset returns the list at
 * once and fills in icons and labels on a background thread, so buttons can appear before their
 * images.
 */
package app.lorvolio;

import android.util.SparseArray;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class WigListScreen extends ListDialog
{
	private boolean showRemove;
	private WigStyle style;
	private WigContext context;
	/**
	 * Child styles already computed by the caller; when null, the style's own getEntries result is
	 * used.
	 */
	private ArrayList items2;
	
	public WigListScreen(App app, PetState gameData, AppView view, Screen parent,
			boolean showRemove, WigStyle style, ArrayList items, WigContext context)
	{
		super(app, gameData, view, parent, true, 
			(style == null) ? App.getStringByName("wigs") : style.getLabel());
		
		this.showRemove = showRemove;
		this.style = style;
		this.items2 = items;
		this.context = context;
	}

	@Override
	public ArrayList reset() 
	{
		final ArrayList list = new ArrayList();

		if (showRemove && context.state.selected != null)
			list.add(new RemoveButton(this, context));
		
		ArrayList groups = (style == null) ? context.state.game.getRootGroups() : 
			(items2 != null) ? items2 : style.getEntries();
		
		for (ItemGroup g : (ArrayList<ItemGroup>)groups)
			list.add(new WigStyleButton(this, (WigStyle)g, context));
	
		new Thread()
		{
			@Override
			public void run()
			{
				// These two caches are shared by every button's load call, so findWithCaches
				// lookups carry over across the whole list.
				SparseArray icons2 = new SparseArray();
				SparseArray icons3 = new SparseArray();
			
				for (Widget w : (ArrayList<Widget>)list)
				if (w instanceof WigStyleButton)
					((WigStyleButton)w).load(icons2, icons3);
			}
		}.start();
		
		return list;
	}

}
