/*
 * Renders a suit bitmap once for each combination of jacket colour, shirt, tie, trim and tie
 * style, keeps it in the app's bitmap cache, and draws it clipped to the pet's body path. The
 * constructor either loads the cached picture or paints the jacket, V-neck, tie, lapels and two
 * buttons on a new bitmap. draw then layers the body fill, the clipped suit, the outline and the
 * dirt. updateAnchors rescales the suit together with the body.
 */
package app.outfit.colorset;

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
 * Suit: a jacket in the given colour whose V-neck shows the shirt, a tie (or a bow tie) down the
 * middle, and lapels and buttons in the trim colour. The shirt, tie and trim are named by colour;
 * each combination is rendered once and cached.
 */
public class ColorSetOutfit extends TailRenderer {
    private Sprite suitImage;

    public ColorSetOutfit(App app, CharacterSprite metrics, PetState animState, int jacketColor, String shirt, String tie, String trim, boolean bowTie) {
        super(app, metrics, animState);
        // The cache key joins every input, so jacket colour 123 with White, Red, Gold and a bow
        // tie gives 123_White_Red_Gold_b, and any change in the inputs draws a new bitmap.
        String key = jacketColor + "_" + shirt + "_" + tie + "_" + trim + (bowTie ? "_b" : "");
        Bitmap suit = App.loadCachedBitmap("outfits/suits", key);
        if (suit == null) {
            // The bitmap size comes from the scaled body height and from the hat width plus
            // padding.
            float h = CharacterSprite.getBodyHeight() * scale;
            float w = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;
            // The V opens 0.4 h to each side at the neckline and closes 0.7 h down.
            float vx = 0.4f * h;
            float vy = 0.7f * h;

            Paint jacketPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            jacketPaint.setColor(jacketColor);
            Paint shirtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shirtPaint.setColor(colorOf(shirt));
            Paint tiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tiePaint.setColor(colorOf(tie));
            Paint tieStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            tieStrokePaint.setStyle(Paint.Style.STROKE);
            tieStrokePaint.setStrokeWidth(2 * scale);
            tieStrokePaint.setColor(MiscUtils.darkenColor(colorOf(tie), 0.5f));
            Paint trimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            trimPaint.setColor(colorOf(trim));
            Paint lapelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            lapelPaint.setStyle(Paint.Style.STROKE);
            lapelPaint.setStrokeWidth(7 * scale);
            lapelPaint.setColor(colorOf(trim));

            // This closed triangle is filled with the shirt colour; with h = 200 it spans (-80,
            // 0), (0, 140) and (80, 0).
            Path neck = new Path();
            neck.moveTo(-vx, 0);
            neck.lineTo(0, vy);
            neck.lineTo(vx, 0);
            neck.close();

            // This is the same V as the neck but left open, so stroking it draws only the two
            // lapel edges and no line across the neckline.
            Path lapels = new Path();
            lapels.moveTo(-vx, 0);
            lapels.lineTo(0, vy);
            lapels.lineTo(vx, 0);

            Path tiePath = new Path();
            // A bow tie is two triangles meeting at (0, 0.08 h), each 0.16 h wide and high. The
            // straight tie is a knot and a blade ending 0.66 h down.
            if (bowTie) {
                tiePath.moveTo(0, 0.08f * h);
                tiePath.lineTo(-0.16f * h, 0);
                tiePath.lineTo(-0.16f * h, 0.16f * h);
                tiePath.close();
                tiePath.moveTo(0, 0.08f * h);
                tiePath.lineTo(0.16f * h, 0);
                tiePath.lineTo(0.16f * h, 0.16f * h);
                tiePath.close();
            } else {
                tiePath.moveTo(-0.06f * h, 0);
                tiePath.lineTo(0.06f * h, 0);
                tiePath.lineTo(0.04f * h, 0.1f * h);
                tiePath.lineTo(0.09f * h, 0.55f * h);
                tiePath.lineTo(0, 0.66f * h);
                tiePath.lineTo(-0.09f * h, 0.55f * h);
                tiePath.lineTo(-0.04f * h, 0.1f * h);
                tiePath.close();
            }

            // The bitmap is 2w wide with x = 0 at its centre, and starts at the neckline.
            suit = Bitmap.createBitmap((int) (2 * w), (int) h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(suit);
            canvas.translate(w, 0);
            canvas.drawRect(-w, 0, w, h, jacketPaint);
            // The drawing order sets the layering: jacket, then the shirt in the V, the tie over
            // it, the lapel lines over the top of the tie, and last the buttons.
            canvas.drawPath(neck, shirtPaint);
            canvas.drawPath(tiePath, tiePaint);
            canvas.drawPath(tiePath, tieStrokePaint);
            canvas.drawPath(lapels, lapelPaint);
            // The two buttons sit below the V's point at 0.7 h, at 0.8 h and at 0.92 h.
            canvas.drawCircle(0, 0.8f * h, 6 * scale, trimPaint);
            canvas.drawCircle(0, 0.92f * h, 6 * scale, trimPaint);
            // Only a freshly drawn bitmap is saved, and a cached one is used as it was loaded.
            App.saveCachedBitmap(suit, "outfits/suits", key);
        }

        suitImage = new Sprite(suit);
        // Centred on x = 0 and pivoted at the top, so it scales down from the neckline.
        suitImage.x = -suitImage.halfWidth;
        suitImage.pivotY = 0f;
        suitImage.enableFiltering();
    }

    /**
     * The colour of a name such as "White" or "Red": the palette colour whose key matches the part
     * before any '-', so "White-Gold" gives white.
     */
    private static int colorOf(String name) {
        String first = name.split("-")[0];
        for (int i = 1; i <= 20; i++) {
            if (ColorUtils.getColorKey(i).equalsIgnoreCase(first)) {
                return ColorUtils.getColorValue(i);
            }
        }
        // A name that matches no key falls back to this value rather than failing.
        return 0xFFFFFFFF;
    }

    @Override public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The suit is clipped to the body; the outline is stroked on top afterwards.
        canvas.clipPath(path);
        suitImage.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) canvas.drawPath(path, dirtPaint);
    }

    @Override public void updateAnchors(float sizeScale) {
        super.updateAnchors(sizeScale);
        // The suit is scaled by the same factor as the body anchors, about its top pivot, so it
        // stays lined up with the neckline.
        suitImage.setScale(sizeScale, sizeScale);
    }
}
