/*
 * A category entry in the category list: its icon and label come from the category number. Tapping
 * it opens the roof list for that category within the current shape.
 */
package roofs;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;
import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class RoofCategoryButton extends SpriteWidget {
	private int category;
	private int offset;
	private OutlinedText label;

	public RoofCategoryButton(ListDialog dialog, int category, int offset) {
		// The icon path comes from the category, e.g. category 200 loads house/roofs/c200.png.
		super(dialog, 440, 100, MiscUtils.loadAssetBitmap("house/roofs/c" + category + ".png"), false);
		this.category = category;
		this.offset = offset;
		this.label = new OutlinedText(App.getStringByName(RoofTile.categoryLabel(category)), 50, 0xffffffff, 8, 0xff000000, dialog.app.font, scale * 400);
		// Text sits 20 scaled units from the left edge, just below the vertical middle of the
		// button.
		this.label.setPosition(scale * 20, height * 0.5f + scale * 18);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		label.draw(canvas);
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// Both values go forward unchanged, so RoofListPage can filter by category plus offset.
		view.openDialog(new RoofListPage(app, gameData, (OutsideView) view, parent, category, offset));
	}
}
