/*
 * Grid button for one WheelDesign: a tap opens a further list of its subgroups when it has any,
 * and otherwise the screen of purchasable textures. Its image and caption are filled in by
 * loadBitmaps, which WheelDesignListScreen calls from a background thread.
 */
package app.headwear.state;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui3.Sprite;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.AppView;

public class WheelDesignButton extends CaptionedImage {

	private WheelDesign design;
	private WheelSession session;

	public WheelDesignButton(ListDialog dialog, WheelDesign group, WheelSession session) {
		super(dialog, null, "");
		design = group;
		this.session = session;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		ArrayList s = design.getSubgroups();

		if (s != null) {
			AppView canvas = view;
			canvas.showScreen(new WheelDesignListScreen(app, gameData, canvas, parent, design, s, session));
		} else {
			AppView canvas = view;
			canvas.showScreen(new WheelDesignScreen(app, gameData, canvas, parent, design, session));
		}
	}

	public void loadBitmaps(SparseArray groupData, SparseArray itemData) {
		Bitmap bitmap = design.renderBitmap(session.slot.game, groupData, itemData);
		setImage(bitmap);
		Sprite sprite = image;
		// Previews taller than 100 scaled units are shrunk proportionally, so a 200-unit-high
		// bitmap gets ratio 0.5; shorter ones keep their size.
		if (sprite.height > scale * 100) {
			float ratio = scale * 100 / sprite.height;
			sprite.setScale(ratio, ratio);
		}
		setLabel(design.getCaption());
	}
}
