/*
 * Renders a coat bitmap once per colour, caches it under the key "green" or "red", and shows it
 * clipped to the body. On a cache miss the constructor paints the coat into a new bitmap and saves
 * it. Either way the bitmap is wrapped in a sprite centred on the body. draw needs buildPath first
 * to set the path, and updateAnchors scales the sprite together with the body so the coat keeps
 * pace with size changes.
 */
package app.outfit.flag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

/**
 * Santa coat: red, or green when asked, with white fur along the neckline and down the front, and
 * a black belt with a gold buckle. Each of the two coats is rendered once and cached.
 */
public class FlagOutfit extends TailRenderer {
    private Sprite coatImage;

    public FlagOutfit(App app, CharacterSprite metrics, PetState animState, boolean green) {
        super(app, metrics, animState);
        String key = green ? "green" : "red";
        Bitmap coat = App.loadCachedBitmap("outfits/santa", key);
        if (coat == null) {
            float h = CharacterSprite.getBodyHeight() * scale;
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;

            Paint coatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            coatPaint.setColor(green ? 0xFF1E9E2E : 0xFFD81E1E);
            Paint furPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            furPaint.setColor(0xFFF4F4F4);
            Paint beltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            beltPaint.setColor(0xFF1A1A1A);
            Paint bucklePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bucklePaint.setStyle(Paint.Style.STROKE);
            bucklePaint.setStrokeWidth(5 * scale);
            bucklePaint.setColor(0xFFE8C020);

            // Fur band depth and belt span as fractions of the coat height; with h = 200 the fur
            // is 28 high and the belt runs from 110 to 136.
            float fur = 0.14f * h;
            float beltTop = 0.55f * h;
            float beltBottom = 0.68f * h;

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            coat = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(coat);
            canvas.translate(w, 0);
            canvas.drawRect(-w, 0, w, h, coatPaint);
            canvas.drawRect(-w, 0, w, fur, furPaint);
            // Vertical fur stripe, fur wide and centred on x = 0. The belt drawn next crosses over
            // it, and the stroked buckle goes on last, reaching 3 scaled units past the belt at
            // top and bottom.
            canvas.drawRect(-fur / 2, 0, fur / 2, h, furPaint);
            canvas.drawRect(-w, beltTop, w, beltBottom, beltPaint);
            canvas.drawRect(-0.12f * h, beltTop - 3 * scale, 0.12f * h, beltBottom + 3 * scale, bucklePaint);
            App.saveCachedBitmap(coat, "outfits/santa", key);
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
     * Scales the coat about its top pivot by the same factor as the body.
     */
    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        coatImage.setScale(sizeScale, sizeScale);
    }
}
