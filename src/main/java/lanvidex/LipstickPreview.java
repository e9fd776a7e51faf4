/*
 * A full-width tile for one lipstick category. It draws the category's asset image and localized
 * texture name, and when tapped opens that category's card list with the same character sprite.
 * update does nothing, so the tile is static.
 */
package lanvidex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui3.OutlinedText;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.Widget;

public class LipstickPreview extends Widget {

	private CharacterSprite holder;
	
	private Bitmap image;
	private Paint paint;
	
	private int index;
	private OutlinedText nameLabel;

	/**
	 * The index is the category (100 or 200); it selects the asset file such as
	 * "lanvidex/c100.png" and the texture name.
	 */
	public LipstickPreview(ListDialog parent, int index, CharacterSprite holder) {
		super(parent, 440, 110);
		this.index = index;
		this.holder = holder;
		String suffix = "c" + index;
		// The category number forms the asset name, so a category other than 100 or 200 needs a
		// matching "c" image file in the lanvidex assets.
		image = MiscUtils.loadAssetBitmap("lanvidex/" + suffix + ".png");
		paint = new Paint();
		nameLabel = new OutlinedText(app.getLocalizedName(Lipstick.getTextureName(index)), 45f, 0xFFFFFFFF, 6f, 0xFF000000, app.font, width - (105 * scale));
		nameLabel.setPosition(15 * scale, (height / 2f) + 15 * scale);
	}

	@Override
	public void update(double elapsedTime) {}
	
	@Override
	public void draw(Canvas c) {
		// The bitmap is drawn at the widget origin with Paint defaults and at its own pixel size,
		// so the asset itself determines how much of the tile it covers.
		c.drawBitmap(image, 0, 0, paint);
		nameLabel.draw(c);
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.openScreen(new LipstickCategory(app, gameData, view, parent, index, holder));
	}
}
