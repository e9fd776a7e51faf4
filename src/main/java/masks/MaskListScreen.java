/*
 * Lists the colour variants of one mask level as MaskListRow rows. reset builds both the rows and
 * context.entries from the set's shared shop items, and row contents load on a separate thread.
 * getCost refreshes each row's status when the closed flag is set.
 */
package masks;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class MaskListScreen extends ListDialog {
	private MaskLevel level;
	private MaskContext context;

	public MaskListScreen(App app, PetState gameData, AppView view, Screen parent, MaskLevel level, MaskContext context) {
		super(app,gameData,view,parent,true,level.getName());
		this.level=level;
		this.context=context;
	}

	@Override
	public void getCost() {
		// When closed is set, each row re-reads ownership and price, for example after a purchase
		// in MaskEditScreen.
		if(closed) {
			for(Widget child : (ArrayList<Widget>)items) {
				MaskListRow row=(MaskListRow)child;
				row.refreshStatus();
			}
		}
		super.getCost();
	}
	
	@Override
	public ArrayList reset() {
		final ArrayList children=new ArrayList();
		// Replaced on every reset, so MaskEditScreen pages through exactly these pieces in list
		// order.
		context.entries=new ArrayList();
		ArrayList items=level.getItems();
		for(ItemSlot item : (ArrayList<ItemSlot>)items) {
			// Takes the set's own ShopItem, so MaskEditScreen's reference check against the
			// selected piece matches it.
			ShopItem slot=context.maskSet.getOrCreate(item);
			context.entries.add(slot);
			Widget button=new MaskListRow(this,(MaskPiece)slot,context);
			children.add(button);
		}
		// Rows are returned unloaded and fill in as this thread reaches them.
		new Thread() {
			@Override
			public void run() {
				for(Widget child : (ArrayList<Widget>)children) {
					((MaskListRow)child).load();
				}
			}
		}.start();
		return children;
	}

}
