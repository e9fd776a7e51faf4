/*
 * Renders an elf tunic bitmap once per variant, keyed by the variant number, and shows it clipped
 * to the body. The colour comes from the variant id, the collar uses a darker shade of it, and the
 * belt and buckle use fixed colours. On a cache miss the tunic is painted into a new bitmap and
 * saved. The sprite is then centred on the body and scaled with it by updateAnchors.
 */
package app.outfit.variant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

/**
 * Elf tunic in the colour of the variant, with a pointed collar in a darker shade and a black belt
 * with a gold buckle. Each variant is rendered once and cached.
 */
public class VariantOutfit extends TailRenderer {
    private Sprite tunicImage;

    public VariantOutfit(App app, CharacterSprite metrics, PetState animState, int variant) {
        super(app, metrics, animState);
        String key = "" + variant;
        Bitmap tunic = App.loadCachedBitmap("outfits/elf", key);
        if (tunic == null) {
            float h = CharacterSprite.getBodyHeight() * scale;
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;
            int color = ColorUtils.getColorValue(variant);

            Paint tunicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tunicPaint.setColor(color);
            Paint collarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            collarPaint.setColor(MiscUtils.darkenColor(color, 0.7f));
            Paint beltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            beltPaint.setColor(0xFF1A1A1A);
            Paint bucklePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bucklePaint.setStyle(Paint.Style.STROKE);
            bucklePaint.setStrokeWidth(5 * scale);
            bucklePaint.setColor(0xFFE8C020);

            // The collar hangs from the neckline in points 0.3 h wide and 0.25 h deep.
            float point = 0.3f * h;
            Path collar = new Path();
            collar.moveTo(-w, 0);
            // Each pass adds one point: down to 0.25 h at its middle and back up at x + point.
            // With w = 100 and h = 100, point is 30 and the passes start at -100, -70, …, 80. The
            // last point therefore ends at 110, past the right edge, where drawing falls outside
            // the bitmap.
            for (float x = -w; x < w; x += point) {
                collar.lineTo(x + point / 2, 0.25f * h);
                collar.lineTo(x + point, 0);
            }
            // Closing joins the last top point back to (-w, 0) along the neckline, so the collar
            // fills as one shape.
            collar.close();

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            tunic = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tunic);
            canvas.translate(w, 0);
            canvas.drawRect(-w, 0, w, h, tunicPaint);
            canvas.drawPath(collar, collarPaint);
            canvas.drawRect(-w, 0.6f * h, w, 0.72f * h, beltPaint);
            // The buckle outline is 0.2 h wide and extends 3 scaled units above and below the
            // belt.
            canvas.drawRect(-0.1f * h, 0.6f * h - 3 * scale, 0.1f * h, 0.72f * h + 3 * scale, bucklePaint);
            App.saveCachedBitmap(tunic, "outfits/elf", key);
        }

        tunicImage = new Sprite(tunic);
        // Centred on x = 0 and pivoted at the top, so it scales down from the neckline.
        tunicImage.x = -tunicImage.halfWidth;
        tunicImage.pivotY = 0f;
        tunicImage.enableFiltering();
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The tunic is clipped to the body; the outline is stroked on top afterwards.
        canvas.clipPath(path);
        tunicImage.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        tunicImage.setScale(sizeScale, sizeScale);
    }
}
