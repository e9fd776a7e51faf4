/*
 * Builds the military outfit picture for one key, or loads it from the outfits/military bitmap
 * cache when one was saved for that key. Building fills a body shape that has a V neckline with a
 * repeating texture, strokes the neckline, stacks three buttons and saves the result, so later
 * instances with that key skip the drawing.
 */
package app.outfit2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class MilitaryOutfit extends TailRenderer {

    private Sprite image;

    public MilitaryOutfit(App app, CharacterSprite cs, PetState scene, int key) {
        super(app, cs, scene);

        String cacheName = key + "";
        Bitmap outfit = App.loadCachedBitmap("outfits/military", cacheName);

        // The path, fillPaint and strokePaint declared below are locals used only to make this
        // bitmap; draw uses the inherited fields with the same names.
        if (outfit == null) {

            float h = scale * CharacterSprite.getBodyHeight();
            float w = scale * (CharacterSprite.getHatWidth() + CharacterSprite.getPadding());
            float s = scale * 28;

            // With h = 100 and scale = 1, s = 28, r = 21.1 and t = 37, so the curves run from
            // (±100, 0) to (±28, 23.1) and the V point sits at (0, 37).
            float r = h * 0.211f;
            float t = h * 0.37f;
            float m = h * 0.8f;
            float c = 0.9f * r;

            Path path = new Path();
            path.moveTo(0, h);
            path.lineTo(-w, h);
            path.lineTo(-w, 0);
            path.lineTo(-h, 0);
            path.quadTo(-m, c, -s, r + scale * 2);
            path.lineTo(0, t);
            path.lineTo(s, r + scale * 2);
            path.quadTo(m, c, h, 0);
            path.lineTo(w, 0);
            path.lineTo(w, h);
            path.close();

            Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            Bitmap bitmap = null;
            // Keys 1, 2 and 6 have their own texture files; any other key tints red.png with
            // ColorUtils.getTint(key).
            if (key == 1 || key == 2 || key == 6) {
                String road = "outfits/military/" + ColorUtils.getName(key) + ".png";
                bitmap = MiscUtils.loadAssetBitmap(road);
            } else {
                Bitmap base = MiscUtils.loadAssetBitmap("outfits/military/red.png");
                bitmap = MiscUtils.tintBitmap(base, ColorUtils.getTint(key), 1f);
            }

            if (bitmap != null) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                fillPaint.setShader(shader);
            }

            Path frontPath = new Path();
            frontPath.moveTo(-h, 0);
            frontPath.quadTo(-m, c, -s, r);
            frontPath.lineTo(0, t);
            frontPath.lineTo(s, r);
            frontPath.quadTo(m, c, h, 0);

            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(Color.BLACK);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(scale * 2);
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);

            // The bitmap is 2w wide and the canvas is shifted right by w, so x = 0 is its centre
            // and the shape spans -w to w.
            outfit = Bitmap.createBitmap((int) (2 * w), (int) (151 * App.uiScaleX), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outfit);
            canvas.translate(w, 0);

            canvas.drawPath(path, fillPaint);

            canvas.translate(0, scale * 1);
            canvas.drawPath(frontPath, strokePaint);

            String filename = "outfits/military/button.png";
            Sprite sprite = new Sprite(MiscUtils.loadAssetBitmap(filename));

            // Shifting left by half a button centres the buttons on x = 0; they start 70 *
            // uiScaleX down, each next 1.1 button heights lower.
            canvas.translate(-sprite.halfWidth, 70 * App.uiScaleX);
            sprite.draw(canvas);

            canvas.translate(0, sprite.height * 1.1f);
            sprite.draw(canvas);

            canvas.translate(0, sprite.height * 1.1f);
            sprite.draw(canvas);

            App.saveCachedBitmap(outfit, "outfits/military", cacheName);
        }

        image = new Sprite(outfit);
        image.x = -image.halfWidth;
        image.pivotY = 0;
        image.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);

        // The image is drawn clipped to the path between fill and stroke, so the outline stays on
        // top of it.
        canvas.save();
        canvas.clipPath(path);
        image.draw(canvas);
        canvas.restore();

        canvas.drawPath(path, strokePaint);

        if (alpha > 0)
            canvas.drawPath(path, dirtPaint);
    }

    @Override
    public void updateAnchors(float scale) {
        super.updateAnchors(scale);
        image.setScale(scale, scale);
    }
}
