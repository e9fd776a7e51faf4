/*
 * Renders a coat bitmap once per variant, keyed by the variant number, and shows it clipped to the
 * body. The variant id picks the coat colour through ColorUtils, and a darker shade of it is used
 * for the collar lines and buttons. On a cache miss the coat is painted into a new bitmap and
 * saved. The sprite is then centred on the body and scaled with it in updateAnchors. draw must
 * call buildPath first so path is current.
 */
package app.outfit.simple;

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
 * Coat in the colour of the variant, closed down the middle with a row of buttons, with a collar
 * outlined in a darker shade. Each variant is rendered once and cached.
 */
public class SimpleVariantOutfit extends TailRenderer {
    private Sprite coatImage;

    public SimpleVariantOutfit(App app, CharacterSprite metrics, PetState animState, int variant) {
        super(app, metrics, animState);
        String key = "" + variant;
        Bitmap coat = App.loadCachedBitmap("outfits/coats", key);
        if (coat == null) {
            float h = CharacterSprite.getBodyHeight() * scale;
            // w is the half-width; the bitmap width is 2w truncated to an int, so w = 100.6 gives
            // 201 pixels.
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;
            int color = ColorUtils.getColorValue(variant);
            int dark = MiscUtils.darkenColor(color, 0.5f);

            Paint coatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            coatPaint.setColor(color);
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(3 * scale);
            linePaint.setColor(dark);
            Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            buttonPaint.setColor(dark);

            // The collar folds down from the neckline to a point on each side of the middle.
            Path collar = new Path();
            collar.moveTo(-0.6f * h, 0);
            collar.lineTo(-0.35f * h, 0.3f * h);
            collar.lineTo(0, 0.12f * h);
            collar.lineTo(0.35f * h, 0.3f * h);
            collar.lineTo(0.6f * h, 0);
            // A second subpath forms the front opening, running from the collar's centre point
            // down to the bottom edge.
            collar.moveTo(0, 0.12f * h);
            collar.lineTo(0, h);

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            coat = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(coat);
            canvas.translate(w, 0);
            canvas.drawRect(-w, 0, w, h, coatPaint);
            canvas.drawPath(collar, linePaint);
            for (int i = 0; i < 3; i++) {
                // Buttons sit 0.1 h to the right of the opening at 0.35 h, 0.55 h and 0.75 h; with
                // h = 200 that is x = 20 and y = 70, 110 and 150.
                canvas.drawCircle(0.1f * h, (0.35f + 0.2f * i) * h, 6 * scale, buttonPaint);
            }
            App.saveCachedBitmap(coat, "outfits/coats", key);
        }

        coatImage = new Sprite(coat);
        // Centred on x = 0 and pivoted at the top, so it scales down from the neckline.
        coatImage.x = -coatImage.halfWidth;
        coatImage.pivotY = 0f;
        coatImage.enableFiltering();
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The coat is clipped to the body; the outline is stroked on top afterwards.
        canvas.clipPath(path);
        coatImage.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    /**
     * Keeps the coat at the body's scale, growing from its top pivot.
     */
    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        coatImage.setScale(sizeScale, sizeScale);
    }
}
