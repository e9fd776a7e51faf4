/*
 * A list button for one eyeglasses category that opens the category's contents on tap and shows a
 * sample item as its image. Groups with entries open an ItemListScreen over those entries. Group
 * 31, which returns no entries, opens an EyeglassesMenu of its items.
 */
package app.eyeglasses;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class EyeglassesCategoryButton extends TextImageWidget {

	private EyeglassesCategory category;
	private EyeglassesContext parentMenu;

	public EyeglassesCategoryButton(ListDialog parent, EyeglassesCategory category, EyeglassesContext parentMenu) {
		super(parent, 440, 110, category.getName(), null, false);
		this.category = category;
		this.parentMenu = parentMenu;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		ArrayList entries = category.getEntries();
		if(entries != null)
			view.openDialog(new ItemListScreen(app, gameData, view, parent, false, category, entries, parentMenu));
		else
			view.openDialog(new EyeglassesMenu(app, gameData, view, parent, category, parentMenu));
	}

	public void refresh(SparseArray tryOns, SparseArray tryOffs) {
		int code = category.getCode();
		// The sample is looked up by the category's code, with the try-on and try-off maps passed
		// along. If nothing is found, the image stays as it was.
		Eyeglasses eyeglasses = (Eyeglasses)parentMenu.collection.game.findWithCaches(code, tryOns, tryOffs);
		if(eyeglasses != null){
			Bitmap bitmap = eyeglasses.getCombinedBitmap();
			setImage(bitmap);
			// Images taller than 105 dp are scaled down evenly to that height.
			if(image.height > 105f*density){
				float k = 105f*density / (float)image.height;
				image.setScale(k, k);
			}
		}
	}

}
