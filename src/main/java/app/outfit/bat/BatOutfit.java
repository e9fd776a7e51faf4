/*
 * Draws a bat costume on top of the tail shape from TailRenderer. The constructor settles the
 * color, builds an oval with its own paints, and loads ear and wing bitmaps into two mirrored
 * sprite pairs. Colors in the special case list load a per-color asset directly. Any other color
 * is made once by tinting the red asset by that color's hue angle, then stored in the app cache
 * for later instances. draw layers the ears, the wings, the inherited path, the oval and an
 * optional dirt overlay, and the bound overrides widen the inherited extents to take in the wings
 * and ears.
 */
package app.outfit.bat;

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

public class BatOutfit extends TailRenderer {
    private Paint fillPaint21, strokePaint21;
    private RectF bounds;
    private Sprite leftWing, rightWing, leftEar, rightEar;

    public BatOutfit(App app, CharacterSprite metrics, PetState animState, int colorId) {
        super(app, metrics, animState);

        // A color id of 0 becomes 1, so the color key, the fill and the bitmap choice below all
        // work from id 1 instead.
        if (colorId == 0) colorId = 1;
        String cid = ColorUtils.getColorKey(colorId);
        super.setFillColor(ColorUtils.getColorValue(colorId));

        // The oval is centered on x=0, is 2*hw wide and 2*hh tall, and is lifted by the head
        // offset; all three sizes are multiplied by the inherited scale.
        float hw = 2.3f * CharacterSprite.getMediumSize() * scale;
        float hh = 1.1f * CharacterSprite.getLargeSize() * scale;
        float vo = -CharacterSprite.getHeadOffset() * scale;
        bounds = new RectF(-hw, vo -hh, hw, vo + hh);

        fillPaint21 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint21 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint21.setStyle(Paint.Style.STROKE);
        strokePaint21.setStrokeWidth(2 * scale);
        strokePaint21.setColor(0xFF111111);

        // ear
        Bitmap earTx;
        switch (colorId) {
            case 1,2,6,18,19,20: { // special colors
                earTx = MiscUtils.loadAssetBitmap("outfits/bat/"+ cid +" ear.png");
                break;
            }
            default: {
                earTx = App.loadCachedBitmap("outfits/bat/ears", cid);
                // On a cache miss the red ear is tinted and saved under the color key, so later
                // bats of the same color skip the tint step.
                if (earTx == null) {
                    earTx = MiscUtils.loadAssetBitmap("outfits/bat/red ear.png");
                    earTx = MiscUtils.tintBitmap(earTx, ColorUtils.getHueAngle(colorId), 1);
                    App.saveCachedBitmap(earTx, "outfits/bat/ears", cid);
                    break;
                }
            }
        }

        rightEar = new Sprite(earTx);
        rightEar.teleportTo(44 *scale, -155 *scale);
        rightEar.enableFiltering();

        leftEar = new Sprite(earTx);
        leftEar.setScale(-1,1);
        // The left ear uses a -1 x scale and is placed at the negated right x minus its width;
        // with scale 1 and a width of 30 the right ear starts at 44 and the left one at -44 - 30 =
        // -74.
        leftEar.teleportTo(-rightEar.x - leftEar.width, rightEar.y);
        leftEar.enableFiltering();

        // wing
        Bitmap wingTx;
        switch (colorId) {
            case 1,2,6,18,19,20: { // special colors
                wingTx = MiscUtils.loadAssetBitmap("outfits/bat/"+ cid +" wing.png");
                break;
            }
            default: {
                wingTx = App.loadCachedBitmap("outfits/bat/wings", cid);
                // Same cache-or-tint rule as the ears, under a separate cache folder, so ear and
                // wing bitmaps for one color never overwrite each other.
                if (wingTx == null) {
                    wingTx = MiscUtils.loadAssetBitmap("outfits/bat/red wing.png");
                    wingTx = MiscUtils.tintBitmap(wingTx, ColorUtils.getHueAngle(colorId), 1);
                    App.saveCachedBitmap(wingTx, "outfits/bat/wings", cid);
                    break;
                }
            }
        }

        rightWing = new Sprite(wingTx);
        rightWing.teleportTo(105 *scale, -140 *scale);
        rightWing.enableFiltering();

        leftWing = new Sprite(wingTx);
        leftWing.setScale(-1,1);
        // Mirrored placement uses the same arithmetic as the left ear.
        leftWing.teleportTo(-rightWing.x - leftWing.width, rightWing.y);
        leftWing.enableFiltering();
    }

    /**
     * Only the oval paint takes this color; the inherited path fill was set once through
     * super.setFillColor in the constructor.
     */
    @Override public void setFillColor(int color) {
        this.fillPaint21.setColor(color);
    }

    @Override public void draw(Canvas canvas) {
        canvas.save();
        // Ears move by half the metrics offset, wings by 0.3 and the oval by the full offset, so
        // each layer drifts by a different amount when the offsets change.
        canvas.translate(0.5f *metrics.offsetX, 0.4f *metrics.offsetY);
        leftEar.draw(canvas);
        rightEar.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.translate(0.3f *metrics.offsetX, 0.3f *metrics.offsetY);
        leftWing.draw(canvas);
        rightWing.draw(canvas);
        canvas.restore();

        // buildPath runs before the three drawPath calls because the fill, the stroke and the dirt
        // pass all draw the inherited path.
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);

        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, fillPaint21);
        canvas.drawOval(bounds, strokePaint21);
        canvas.restore();

        // The dirt overlay comes last and is drawn only while alpha is above zero.
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public float getLeftBound() {
        // Uses the wing sprite's own x, without the 0.3 offset translation that draw applies.
        return Math.min(super.getLeftBound(), leftWing.x);
    }

    @Override public float getRightBound() {
        float bound = super.getRightBound();
        return Math.max(bound, rightWing.x + rightWing.width);
    }

    @Override public float getLeftReach() {
        // Returns the smaller of the inherited value and the ear's y, so the ear at -155*scale
        // lowers the result whenever the base value is larger.
        return Math.min(super.getLeftReach(), rightEar.y);
    }
}
