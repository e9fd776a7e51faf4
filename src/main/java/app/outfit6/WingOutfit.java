/*
 * Dresses the body in a winged costume. Two mirrored wing sprites are drawn behind the body, then
 * the base body path, then a white patch made from a squashed copy of that path, then an oval that
 * follows the sprite's offset, with a face sprite in the front layer. Wing bitmaps are recolored
 * for each palette color and cached. The horizontal bounds are widened to cover the wings.
 */
package app.outfit6;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class WingOutfit extends TailRenderer {
	private Sprite wingSprite, mirroredWing, faceSprite;
	private Paint wingFillPaint, wingStrokePaint, faceMaskPaint;
	private RectF wingBounds;
	private float faceOffset;

	public WingOutfit(App context, CharacterSprite metrics, PetState model, int color) {
		super(context, metrics, model);
		// Palette index 0 is treated as 1.
		if (color == 0) {
			color = 1;
		}
		int fill = ColorUtils.getPaletteColor(color);
		int stroke = MiscUtils.darkenColor(fill, 0.5f);
		// super is called explicitly because this class's setFillColor recolors only the oval
		// paint, which does not exist yet at this point. Later tint changes through setTint
		// therefore reach only the oval, not the body.
		super.setFillColor(fill);
		super.setStrokeColor(stroke);

		float bboxWidth = CharacterSprite.getMediumSize() * 2.3f * scale,
				bboxHeight = CharacterSprite.getLargeSize() * 1.10f * scale,
				centerY = -CharacterSprite.getHeadOffset() * scale;
		wingBounds = new RectF(-bboxWidth, centerY - bboxHeight, bboxWidth, centerY + bboxHeight);

		wingFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wingStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		wingStrokePaint.setStyle(Paint.Style.STROKE);
		wingStrokePaint.setStrokeWidth(2f * scale);
		wingStrokePaint.setColor(0xff111111);

		Bitmap bmp;
		// Color 6 uses the asset as it is; every other color is recolored once, saved under its
		// number and read back from the cache afterwards.
		if (color == 6) {
			bmp = MiscUtils.loadAssetBitmap("outfits/penguin/wing.png");
		} else {
			String fileName = color + "";
			bmp = App.loadCachedBitmap("outfits/penguin/wing", fileName);
			if (bmp == null) {
				Bitmap src = MiscUtils.loadAssetBitmap("outfits/penguin/wing.png");
				bmp = ColorUtils.recolorBitmap(src, color, true);
				App.saveCachedBitmap(bmp, "outfits/penguin/wing", fileName);
			}
		}
		
		wingSprite = new Sprite(bmp);
		wingSprite.teleportTo(102f * scale, -65f * scale);
		wingSprite.enableFiltering();

		// mirrored copy placed on the opposite side
		mirroredWing = new Sprite(bmp);
		mirroredWing.setScale(-1, 1);
		// The copy is flipped horizontally and placed at minus the right wing's far edge, so the
		// pair stays symmetric about x = 0 and getLeftBound can use its x directly.
		mirroredWing.teleportTo(-wingSprite.x - mirroredWing.width, wingSprite.y);
		mirroredWing.enableFiltering();

		faceOffset = 70f * scale;
        faceMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        faceMaskPaint.setColor(-1);
		faceSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/penguin/face.png"));
		faceSprite.setPosition(0f, scale * -116f);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// The wings move with only 30% of the sprite offset, while the oval below moves with all
		// of it, so the two layers shift by different amounts.
		canvas.translate(metrics.offsetX * 0.3f, metrics.offsetY * 0.3f);
		mirroredWing.draw(canvas);
		wingSprite.draw(canvas);
		canvas.restore();
		buildPath(canvas);
		canvas.drawPath(path, fillPaint);
		canvas.drawPath(path, strokePaint);

        canvas.save();
        // Because the scale comes before the translate, the faceOffset shift is scaled too: the
        // patch moves down by 0.6 × 70 = 42 units times scale.
        canvas.scale(0.75f, 0.6f);
        canvas.translate(0, faceOffset);
        canvas.drawPath(path, faceMaskPaint);
        canvas.restore();

		canvas.save();
		canvas.translate(metrics.offsetX, metrics.offsetY);
		canvas.drawOval(wingBounds, wingFillPaint);
		canvas.drawOval(wingBounds, wingStrokePaint);
        canvas.restore();

		// The dirt texture covers the full unscaled body path, on top of both the patch and the
		// oval.
		if (alpha > 0) {
			canvas.drawPath(path, dirtPaint);
		}
	}
    @Override
	public void drawOverlay(Canvas canvas) {
		faceSprite.draw(canvas);
	}

    @Override
	public float getRightBound() {
		return Math.max(super.getRightBound(), wingSprite.x + wingSprite.width);
	}
	
	@Override
	public float getLeftBound() {
		// The left bound is negative, so min keeps the more extreme of the two values.
		return Math.min(super.getLeftBound(), mirroredWing.x);
	}
	
	@Override
	public void setFillColor(int color) {
		wingFillPaint.setColor(color);
	}
}
