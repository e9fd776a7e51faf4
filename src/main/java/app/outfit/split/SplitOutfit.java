/*
 * Renders the lower half of a cracked shell once per colour triple and shows it clipped to the
 * body. The constructor fills in unset colour ids and builds a cache key from them. On a miss it
 * paints the shell into a bitmap and saves it. The bitmap becomes a sprite centred on the body and
 * scaled with it. Above the crack the new bitmap is left unpainted and transparent, so the body
 * fill shows through there.
 */
package app.outfit.split;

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
 * Egg: the lower half of a cracked egg shell with a zigzag top edge, in the shell colour, painted
 * with a band in the second colour and dots in the third. Each colour triple is rendered once and
 * cached.
 */
public class SplitOutfit extends TailRenderer {
    private Sprite shellImage;

    public SplitOutfit(App app, CharacterSprite metrics, PetState animState, int shellColor, int bandColor, int dotColor) {
        super(app, metrics, animState);
        // An unset colour repeats the one before it; an unset shell is white.
        if (shellColor == 0) shellColor = 18;
        if (bandColor == 0) bandColor = shellColor;
        if (dotColor == 0) dotColor = bandColor;
        // Defaults are applied before the key is built, so (5, 0, 0) and (5, 5, 5) both use the
        // key "5_5_5" and share one bitmap.
        String key = shellColor + "_" + bandColor + "_" + dotColor;
        Bitmap shell = App.loadCachedBitmap("outfits/egg", key);
        if (shell == null) {
            float h = CharacterSprite.getBodyHeight() * scale;
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;

            Paint shellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shellPaint.setColor(ColorUtils.getColorValue(shellColor));
            Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            edgePaint.setStyle(Paint.Style.STROKE);
            edgePaint.setStrokeWidth(3 * scale);
            edgePaint.setColor(MiscUtils.darkenColor(ColorUtils.getColorValue(shellColor), 0.5f));
            Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bandPaint.setColor(ColorUtils.getColorValue(bandColor));
            Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dotPaint.setColor(ColorUtils.getColorValue(dotColor));

            // The crack runs across in teeth 0.2 h wide, between 0.1 h and 0.25 h below the
            // neckline.
            float tooth = 0.2f * h;
            Path edge = new Path();
            edge.moveTo(-w, 0.25f * h);
            boolean up = true;
            // Vertices fall every half tooth, alternating high and low and starting high. With h =
            // 100 and w = 60 the points run from x = -50 to 50 in steps of 10, eleven in all, and
            // both the first and last sit at 0.1 h.
            for (float x = -w + tooth / 2; x < w; x += tooth / 2) {
                edge.lineTo(x, up ? 0.1f * h : 0.25f * h);
                up = !up;
            }
            edge.lineTo(w, 0.25f * h);
            // The shell is the crack line closed down both sides and along the bottom edge. The
            // open edge path is kept so it can be stroked last as the outline.
            Path shellPath = new Path(edge);
            shellPath.lineTo(w, h);
            shellPath.lineTo(-w, h);
            shellPath.close();

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            shell = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shell);
            canvas.translate(w, 0);
            canvas.drawPath(shellPath, shellPaint);
            canvas.drawRect(-w, 0.45f * h, w, 0.57f * h, bandPaint);
            for (int i = -3; i <= 3; i++) {
                // Dots sit 0.3 h apart across the middle, alternating in height. Java's remainder
                // gives -1 for odd negative i, so i = -3 and -1 still go to 0.85 h, like 1 and 3.
                canvas.drawCircle(i * 0.3f * h, (i % 2 == 0 ? 0.75f : 0.85f) * h, 0.06f * h, dotPaint);
            }
            canvas.drawPath(edge, edgePaint);
            App.saveCachedBitmap(shell, "outfits/egg", key);
        }

        shellImage = new Sprite(shell);
        // Centred on x = 0 and pivoted at the top, so it scales down from the neckline.
        shellImage.x = -shellImage.halfWidth;
        shellImage.pivotY = 0f;
        shellImage.enableFiltering();
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The shell is clipped to the body; the outline is stroked on top afterwards.
        canvas.clipPath(path);
        shellImage.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        shellImage.setScale(sizeScale, sizeScale);
    }
}
