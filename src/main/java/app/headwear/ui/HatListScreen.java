/*
 * Lists hat groups in a dialog, headed by a remove button when removal is allowed and a hat is
 * equipped. Each group becomes a HeadwearButton sharing one HatContext, and previews are filled in
 * on a background thread after the list is returned.
 */
package app.headwear.ui;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

/*
 * Displays hats that can be selected.
 */

public class HatListScreen extends ListDialog {
	private boolean removable;
	private Headwear source;
	private ArrayList hatList;
	private HatContext context;

	public HatListScreen(App app, PetState pet, AppView view, Screen parent,
						 boolean removable, Headwear source, ArrayList hatList,
						 HatContext context) {
		super(app, pet, view, parent, true, source == null
				? App.getStringByName("hats") : source.getTitle());
		this.removable = removable;
		this.source = source;
		this.hatList = hatList;
		this.context = context;
	}

	@Override
	public ArrayList reset() {
		ArrayList items = new ArrayList();
		if (this.removable && context.manager3.selected != null)
			items.add(new RemoveHatButton(this, context));
		// With no source, the catalog's root groups are listed; otherwise hatList if given, else
		// the source group's entries.
		ArrayList groups = source == null ? context.manager3.game.getRootGroups()
				: (hatList != null ? hatList : source.getEntries());
		for (ItemGroup group : (ArrayList<ItemGroup>) groups)
			items.add(new HeadwearButton(this, (Headwear) group, context));
		//Build the previews in the background.
		final ArrayList finalItems = items;
		// One pair of sparse arrays goes to every button in turn during a single pass, and reset
		// returns the list before this thread finishes.
		new Thread() {
			@Override
			public void run() {
				SparseArray previewsById = new SparseArray();
				SparseArray previewsByName = new SparseArray();
				for (Widget item : (ArrayList<Widget>) finalItems) {
					if (item instanceof HeadwearButton)
						((HeadwearButton) item).updatePreview(previewsById,
								previewsByName);
				}
			}
		}.start();
		return items;
	}
}
