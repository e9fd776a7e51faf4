/*
 * Draws a bunny outfit as layers: a mirrored pair of bitmap sprites, the filled and stroked tail
 * path, a smaller tinted copy of that path and an oval outlined in dark gray, plus a dirt overlay
 * when alpha is positive. The constructor picks the colors and the bitmap from outfitId. Most ids
 * reuse a red image recolored per id and cached, while two ids load their own asset as it is.
 */
package app.outfit.bunny;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;
import me.pou.apq.App;

public class BunnyOutfit extends TailRenderer {
    private RectF bounds;
    private Paint fillPaint2;
    private Paint strokePaint2;
    private Paint tintPaint;
    private Sprite sprite;
    private Sprite mirroredSprite;
    private float offsetY;

    public BunnyOutfit(App app, CharacterSprite character, PetState petState, int outfitId) {
        super(app, character, petState);
        // An id of 0 becomes 1, so the color lookup, tint choice and bitmap loading never get 0.
        if (outfitId == 0)
            outfitId = 1;
        // The parent's setter is called directly because the override below only recolors the
        // oval's paint; this sets the path's fill.
        super.setFillColor(ColorUtils.getOutfitColor(outfitId));

        float f = character.getMediumSize() * 2.3F * scale;
        float f2 = character.getLargeSize() * 1.1F * scale;
        float f5 = -character.getHeadOffset() * scale;
        // The oval is centered on x 0 at the negated head offset. Its half-width is the medium
        // size times 2.3 and its half-height is the large size times 1.1, both scaled.
        bounds = new RectF(-f, f5 - f2, f, f5 + f2);

        fillPaint2 = new Paint(1);
        strokePaint2 = new Paint(1);
        strokePaint2.setStyle(Paint.Style.STROKE);
        strokePaint2.setStrokeWidth(scale * 2.0F);
        strokePaint2.setColor(0xff111111);
        tintPaint = new Paint(1);
        tintPaint.setColor(outfitId == 18 ? ColorUtils.getOutfitColor(19) : 0xffffffff);
        offsetY = scale * 70.0F;

        // Load bitmap with caching
        Bitmap bmp;
        if (outfitId == 6 || outfitId == 18) {
            // Special cases loaded as-is, without recoloring
            String name = ColorUtils.getOutfitName(outfitId);
            bmp = MiscUtils.loadAssetBitmap("outfits/bunny/" + name + ".png");
        } else {
            String key = "" + outfitId;
            // The cache key is the id as text. On a miss the red base is recolored and saved, so
            // later outfits with the same id skip recoloring.
            bmp = App.loadCachedBitmap("outfits/bunny", key);
            if (bmp == null) {
                bmp = MiscUtils.loadAssetBitmap("outfits/bunny/red.png");
                bmp = ColorUtils.recolorBitmap(bmp, outfitId, true);
                App.saveCachedBitmap(bmp, "outfits/bunny", key);
            }
        }

        float spriteY = -263.0F * scale;
        float spriteX = 0.0F;
        sprite = new Sprite(bmp);
        sprite.teleportTo(spriteX, spriteY);
        sprite.enableFiltering();

        mirroredSprite = new Sprite(bmp);
        mirroredSprite.setScale(-1.0F, 1.0F);
        mirroredSprite.teleportTo(spriteX - mirroredSprite.width, spriteY);
        mirroredSprite.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw mirrored and normal sprite, shifted by part of the head offset
        canvas.save();
        // The sprites follow only 40% of the head offset, while the oval below follows all of it.
        canvas.translate(metrics.offsetX * 0.4F, metrics.offsetY * 0.4F);
        mirroredSprite.draw(canvas);
        sprite.draw(canvas);
        canvas.restore();

        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.save();
        // The tint copy is drawn at 75% width and 60% height. It is moved down 70 scaled units in
        // the scaled space, so on screen it sits 42 units lower.
        canvas.scale(0.75F, 0.6F);
        canvas.translate(0.0F, offsetY);
        canvas.drawPath(path, tintPaint);
        canvas.restore();

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, fillPaint2);
        canvas.drawOval(bounds, strokePaint2);
        canvas.restore();

        if (alpha > 0) {
            canvas.drawPath(path, dirtPaint);
        }
    }

    @Override
    public float getLeftReach() {
        // Extends the reach to the mirrored sprite's y when that is smaller than the parent's
        // value.
        return Math.min(super.getLeftReach(), mirroredSprite.y);
    }

    @Override
    public void setFillColor(int fillColor) {
        fillPaint2.setColor(fillColor);
    }
}
