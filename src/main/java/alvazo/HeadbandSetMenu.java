package alvazo;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * Represents a list containing color choices for a specific headband set.
 *
 */
public class HeadbandSetMenu extends ListDialog {
	/**
	 * The headband set the color choices of which are to be displayed in this menu.
	 */
	private HeadbandGroup group;
	
	/**
	 * This state stores the save data, and is passed to children of this menu.
	 */
	private HeadbandContext state;
	
	/**
	 * Creates a new headband set menu dialog which displays the color choices of a headband set.
	 * @param app The Pou application
	 * @param data Pet state
	 * @param view The main view
	 * @param parent The parent screen
	 * @param group The headband set to choose colors for
	 * @param context Context of the headband save/collection
	 */
	public HeadbandSetMenu(
		App app,
		PetState data,
		AppView view,
		Screen parent,
		HeadbandGroup group,
		HeadbandContext context
	) {
		// The title is read once, when the menu is built, so it shows the colours chosen up to
		// this point.
		super(app, data, view, parent, true, group.getDisplayName());
		this.group = group;
		state = context;
	}
	
	/**
	 * Refresh item view positions/images as necessary.
	 * @see ListDialog#refreshStatus()
	 */
	@Override
	public void getCost() {
		// Badges of existing rows are refreshed only when the dialog is closed.
		if(closed) {
			for(Widget w : (ArrayList<Widget>) items) {
				((HeadbandItemView) w).refreshStatus();
			}
		}
		
		super.getCost();
	}
	
	@Override
	public ArrayList reset() {
		ArrayList widgets = new ArrayList();
		// The entries are rebuilt on every reset. The purchase dialog pages through this list, so
		// its order matches the rows.
		state.entries = new ArrayList();
		
		/*
		 * For each color choice of this headband set, pick up the corresponding item from the
		 * save data and use it to create the menu item.
		 */
		for(ItemSlot item : (ArrayList<ItemSlot>) group.getItems()) {
			// getOrCreate returns the saved record for each choice, so ownership state appears in
			// the row.
			ShopItem option = state.save.getOrCreate(item);
			state.entries.add(option);
			widgets.add(new HeadbandItemView(this, (HeadbandChoice) option, state));
		}
		
		// Previews are loaded off the UI thread. Rows draw nothing until initialize sets them
		// ready.
		final ArrayList items = widgets;
		new Thread() {
			public void run() {
				for(Widget w : (ArrayList<Widget>) items) {
					((HeadbandItemView) w).initialize();
				}
			}
		}.start();
		
		return widgets;
	}

}
