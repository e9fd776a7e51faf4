/*
 * List screen of mask level buttons. The root lists the catalog's groups, and deeper screens list
 * a level's sub-levels. Buttons are returned at once, and their pictures are rendered afterwards
 * on a separate thread.
 */
package masks;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class MaskLevelScreen extends ListDialog {
	private MaskContext context;
	private MaskLevel parentLevel;
	private ArrayList items;
	private boolean showRemove;

	public MaskLevelScreen(App app, PetState gameData, AppView view, Screen parent, boolean showRemove, MaskLevel parentLevel, ArrayList items, MaskContext context) {
		// The root shows the "masks" string, and deeper screens show the level's colour name.
		super(app,gameData,view,parent,true,parentLevel==null?App.getStringByName("masks"):parentLevel.getName());
		this.showRemove=showRemove;
		this.parentLevel=parentLevel;
		this.items=items;
		this.context=context;
	}
	
	@Override
	public ArrayList reset() {
		ArrayList children=new ArrayList();
		// The remove button appears only on the screen opened from the catalog icon and only while
		// a mask is selected.
		if(showRemove && context.maskSet.selected!=null) {
			children.add(new RemoveMaskButton(this,context));
		}
		ArrayList entries;
		if(parentLevel==null) {
			entries=context.maskSet.game.getRootGroups();
		} else {
			// Uses the list computed by the tapping button when it is given, and recomputes it
			// otherwise.
			entries=items!=null?items:parentLevel.getEntries();
		}
		for(ItemGroup entry : (ArrayList<ItemGroup>)entries) {
			MaskLevelButton button=new MaskLevelButton(this,(MaskLevel)entry,context);
			children.add(button);
		}
		// Renders pictures off the calling thread so the list appears immediately. The two caches
		// live only for this pass and are shared across its buttons to avoid reloading the same
		// scaled artwork. Only MaskLevelButton children are loaded, so the remove button is
		// skipped.
		new Thread() {
			@Override
			public void run() {
				SparseArray TEMP_scaledBmpCache=new SparseArray();
				SparseArray TEMP_maskCache=new SparseArray();
				for(Widget child : (ArrayList<Widget>)children) {
					if(child instanceof MaskLevelButton) {
						((MaskLevelButton)child).loadPieces(TEMP_scaledBmpCache,TEMP_maskCache);
					}
				}
			}
		}.start();
		return children;
	}

}
