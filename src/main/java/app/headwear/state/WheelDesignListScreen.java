/*
 * Lists WheelDesign groups as buttons: the catalog's root groups when no group is given, and
 * otherwise the supplied list or the group's own subgroups. The title is the group's colour label
 * or a select-design prompt. Button images are rendered afterwards on a separate thread, so the
 * list appears before its pictures.
 */
package app.headwear.state;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class WheelDesignListScreen extends ListDialog {

	private WheelDesign design;
	private ArrayList designList;
	private WheelSession state;

	public WheelDesignListScreen(App app, PetState s, AppView v, Screen s2, WheelDesign group, ArrayList l, WheelSession session) {
		super(app, s, v, s2, true,
				group == null ? App.getStringOrEmpty(R.string.select_design) : group.getColorLabel());
		design = group;
		designList = l;
		state = session;
	}

	@Override
	public ArrayList reset() {
		final ArrayList l = new ArrayList();
		Iterator iterator;
		ArrayList tmpList = design == null ? state.slot.game.getRootGroups() :
			(designList != null ? designList : design.getSubgroups());
		iterator = tmpList.iterator();

		while (iterator.hasNext()) {
			final ItemGroup group = (ItemGroup) iterator.next();
			final WheelDesignButton button = new WheelDesignButton(this, (WheelDesign) group, state);
			l.add(button);
		}

		// Button images are loaded in the background
		new Thread() {
			@Override
			public void run() {
				// One pair of caches is shared by every button in this pass and handed to the
				// catalog lookup in renderBitmap.
				final SparseArray groupData = new SparseArray();
				final SparseArray itemData = new SparseArray();
				Iterator iter = l.iterator();
				while (iter.hasNext()) {
					final Widget w = (Widget) iter.next();
					if (w instanceof WheelDesignButton) {
						WheelDesignButton button = (WheelDesignButton) w;
						button.loadBitmaps(groupData, itemData);
					}
				}
			}
		}.start();
		return l;
	}
}
