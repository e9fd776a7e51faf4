/*
 * Draws a pumpkin costume. The constructor makes a face bitmap only once and caches it. draw clips
 * that bitmap to the inherited tail path, drawing it between the fill and the stroke. On a cache
 * miss, a body shape with a curved notch along the top, an outline arch and vertical rib strokes
 * are painted onto a new bitmap. The face asset goes on top, and the result is saved.
 * updateAnchors keeps the face sprite's scale in step with the scale passed to the base class.
 */
package app.outfit.pumpkin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class PumpkinOutfit extends TailRenderer {
    private Sprite face;

    public PumpkinOutfit(App app, CharacterSprite metrics, PetState animState) {
        super(app, metrics, animState);

        // This local bitmap shadows the field of the same name until the sprite is built at the
        // end of the constructor.
        Bitmap face = App.loadCachedBitmap("outfits/pumpkin", "1");
        if (face == null) {
            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(0xFFFF6A00);
            fillPaint.setStyle(Paint.Style.FILL);
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(0xFF803500);
            strokePaint.setStrokeWidth(3 *scale);

            float h = CharacterSprite.getBodyHeight() *scale;
            float w = (CharacterSprite.getPadding() + CharacterSprite.getHatWidth() + 100) *scale;
            float ht = 0f;

            float ht2 = 0.3f *h;

            // The body runs from the bottom center out to the left edge, up and across the top to
            // -h, then through a cubic that dips down by up to ht2 and back up at h, and down the
            // right side; the arch repeats that dip so it can be stroked alone.
            Path body = new Path();
            body.moveTo(0, h);
            body.lineTo(-w, h);
            body.lineTo(-w, 0);
            body.lineTo(-h, 0);
            body.cubicTo(-h, ht2, h, ht2, h, 0);
            body.lineTo(w, 0);
            body.lineTo(w, h);
            body.close();

            Path arch = new Path();
            arch.moveTo(-h, 0);
            arch.cubicTo(-h, ht2, h, ht2, h, 0);

            Path line1 = new Path();
            line1.moveTo(0, 0);
            line1.lineTo(0, h);
            Path lines2 = new Path();
            // Four ribs at x = h/4, h/2, 3h/4 and h bow out to 1.25 times their x at mid-height;
            // with h = 100 the outermost goes from x=100 through control x=125 back to 100. The
            // same path is drawn again below, mirrored, for the left half.
            for (int i = 1; i < 5; i++) {
                float x = (i /4f) *h;
                float ht_x = (i /4f) *ht;
                lines2.moveTo(x, ht_x);
                lines2.quadTo(x *1.25f, h /2, x, h);
            }

            Sprite faceSprite = new Sprite(MiscUtils.loadAssetBitmap("outfits/pumpkin/face.png"));
            faceSprite.teleportTo(-faceSprite.halfWidth, ht2 + 5 *scale);

            // The bitmap is 2w wide and h - ht tall, and translating by w puts x=0 at its
            // horizontal center so the paths, which are symmetric about x=0, fit inside it.
            face = Bitmap.createBitmap((int)(2 *w), (int)(h - ht), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(face);
            canvas.translate(w, -ht);

            canvas.drawPath(body, fillPaint);
            canvas.drawPath(arch, strokePaint);
            canvas.save();
            // The ribs are clipped to the body so they stay out of the notch; the inner save lets
            // the mirrored pass undo only its flip before the clip is popped.
            canvas.clipPath(body);
            canvas.drawPath(line1, strokePaint);
            canvas.drawPath(lines2, strokePaint);
            canvas.save();
            canvas.scale(-1,1);
            canvas.drawPath(lines2, strokePaint);
            canvas.restore();
            canvas.restore();

            // The face asset is drawn after both restores, so the body clip does not apply to it.
            faceSprite.draw(canvas);

            App.saveCachedBitmap(face, "outfits/pumpkin", "1");
        }

        this.face = new Sprite(face);
        // The sprite is centered on x=0 and its vertical pivot is set to 0 before any scaling is
        // applied.
        this.face.x = -this.face.halfWidth;
        this.face.pivotY = 0f;
        this.face.enableFiltering();
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // Clipping keeps the face bitmap inside the tail outline, and the stroke comes after
        // restore so it lies on top of the face.
        canvas.clipPath(path);
        face.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public void updateAnchors(float scale) {
        super.updateAnchors(scale);
        // The same factor goes on both axes, so the face keeps its proportions.
        face.setScale(scale, scale);
    }
}
