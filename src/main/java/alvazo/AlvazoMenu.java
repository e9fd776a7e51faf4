package alvazo;

import android.util.SparseArray;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class AlvazoMenu extends ListDialog {
	
	/**
	 * Whether to display the remove button and allow removing a selected headband.
	 */
	private boolean showRemove;
	
	/**
	 * The parent group of this menu. Will be <code>null</code> if this is the root menu (i.e., the alvazo category).
	 */
	private HeadbandGroup parent2;
	
	/**
	 * Context of the headband menu currently being viewed.
	 */
	private HeadbandContext state;
	
	/**
	 * A list of the items in the current menu.
	 */
	private ArrayList list;
	
	/**
	 * Creates a new headband menu dialog, which displays a list of headband sets.
	 * @param app The app
	 * @param data Pet state
	 * @param view The main view
	 * @param parent The parent screen
	 * @param rmIcon Whether to show the remove headband button
	 * @param parent2 The parent group of this menu
	 * @param list The list to read items from
	 * @param state Context of the headband menu
	 */
	public AlvazoMenu(
		App app,
		PetState data,
		AppView view,
		Screen parent,
		boolean rmIcon,
		HeadbandGroup parent2,
		ArrayList list,
		HeadbandContext state
	) {
		super(app, data, view, parent, true,
			parent2 == null
			? App.getStringByName("alvazo")
			: parent2.getDisplayName()
		);
		showRemove = rmIcon;
		this.parent2 = parent2;
		this.list = list;
		this.state = state;
	}
	
	@Override
	public ArrayList reset() {
		ArrayList widgets = new ArrayList();
		
		// Allow removing alvazo from the menu
		if(showRemove) {
			// The remove button appears only when the menu allows it and a headband is currently
			// selected.
			if(state.save.selected != null) widgets.add(new RemoveHeadbandButton(this, state));
		}
		
		// Get a list of alvazo
		ArrayList list2 = parent2 == null
			? state.save.game.getRootGroups()
			: list != null ? list : parent2.getEntries();
		
		/* 
		 * Create buttons for headband sets in the collection. The resulting buttons are based on either the root
		 * groups of the collection or the children of the parent headband set.
		 */
		for(ItemGroup group : (ArrayList<ItemGroup>) list2) {
			widgets.add(new HeadbandSetButton(this, (HeadbandGroup) group, state));
		}

		/*
		 * Load the images for headband sets in a separate thread, sharing the image caches
		 * between the buttons.
		 */
		final ArrayList fitems = widgets;
		// All buttons share these two caches on one loader thread, so lookups for the same item
		// are reused within this menu.
		new Thread() {
			public void run() {
				SparseArray images = new SparseArray();
				SparseArray original = new SparseArray();
				for(Widget w : (ArrayList<Widget>) fitems)
					if(w instanceof HeadbandSetButton)
						((HeadbandSetButton) w).prepareImage(images, original);
			}
		}.start();
		
		return widgets;
	}

}
