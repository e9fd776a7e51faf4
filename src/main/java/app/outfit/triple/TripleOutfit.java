/*
 * Renders a robe bitmap once per colour triple and shows it clipped to the body. Unset colour ids
 * are filled in before the cache key is made, so equivalent triples share a bitmap. On a miss the
 * robe, its collar band and sash, and seven stars are painted and saved. The bitmap becomes a
 * sprite centred on the body and scaled with it by updateAnchors. draw needs buildPath first to
 * set the path.
 */
package app.outfit.triple;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

/**
 * Wizard robe: a robe in the first colour scattered with stars in the second, with a collar and a
 * sash in the third. Each colour triple is rendered once and cached.
 */
public class TripleOutfit extends TailRenderer {
    private Sprite robeImage;

    public TripleOutfit(App app, CharacterSprite metrics, PetState animState, int robeColor, int starColor, int trimColor) {
        super(app, metrics, animState);
        // An unset colour repeats the one before it; an unset robe is blue.
        if (robeColor == 0) robeColor = 12;
        if (starColor == 0) starColor = robeColor;
        if (trimColor == 0) trimColor = starColor;
        // For example, ids (12, 0, 7) become the key "12_12_7".
        String key = robeColor + "_" + starColor + "_" + trimColor;
        Bitmap robe = App.loadCachedBitmap("outfits/wizard", key);
        if (robe == null) {
            float h = CharacterSprite.getBodyHeight() * scale;
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;

            Paint robePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            robePaint.setColor(ColorUtils.getColorValue(robeColor));
            Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            starPaint.setColor(ColorUtils.getColorValue(starColor));
            Paint trimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trimPaint.setColor(ColorUtils.getColorValue(trimColor));

            // A five-pointed star of radius 0.09 h around the origin, placed below by translation.
            Path star = new Path();
            float outer = 0.09f * h;
            float inner = 0.04f * h;
            // Ten vertices 36 degrees apart, alternating outer and inner radius. Starting at -90
            // degrees puts the first point straight up, since y grows downward on a Canvas.
            for (int i = 0; i < 10; i++) {
                double a = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = (float) (Math.cos(a) * r);
                float y = (float) (Math.sin(a) * r);
                if (i == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            robe = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(robe);
            canvas.translate(w, 0);
            canvas.drawRect(-w, 0, w, h, robePaint);
            // The collar band covers the top 0.12 h and the sash runs from 0.58 h to 0.68 h, both
            // in the trim colour over the robe fill.
            canvas.drawRect(-w, 0, w, 0.12f * h, trimPaint);
            canvas.drawRect(-w, 0.58f * h, w, 0.68f * h, trimPaint);
            // Star centres are given as fractions of h, with x measured from the middle and y from
            // the neckline; with h = 200 the first sits at (-150, 60). Each star is placed by a
            // translate inside save and restore, so the offsets never add up.
            float[][] stars = {{-0.75f, 0.3f}, {-0.25f, 0.38f}, {0.3f, 0.3f}, {0.8f, 0.4f}, {-0.55f, 0.85f}, {0.05f, 0.88f}, {0.6f, 0.82f}};
            for (float[] p : stars) {
                canvas.save();
                canvas.translate(p[0] * h, p[1] * h);
                canvas.drawPath(star, starPaint);
                canvas.restore();
            }
            App.saveCachedBitmap(robe, "outfits/wizard", key);
        }

        robeImage = new Sprite(robe);
        // Centred on x = 0 and pivoted at the top, so it scales down from the neckline.
        robeImage.x = -robeImage.halfWidth;
        robeImage.pivotY = 0f;
        robeImage.enableFiltering();
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The robe is clipped to the body; the outline is stroked on top afterwards.
        canvas.clipPath(path);
        robeImage.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        robeImage.setScale(sizeScale, sizeScale);
    }
}
