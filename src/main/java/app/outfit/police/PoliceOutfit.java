/*
 * Builds a police costume image once for each pair of body and collar colours, then draws it
 * clipped to the pet outline. The image is a body-coloured shape with a V collar cut, with the
 * collar image drawn centred at the top. The composite is cached under a colour-pair key, so later
 * constructions only load it. updateAnchors rescales the sprite uniformly with yZoom.
 */
package app.outfit.police;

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

public class PoliceOutfit extends TailRenderer {
    private Sprite outfitSprite;

    public PoliceOutfit(App app, CharacterSprite character, PetState gameData, int bodyColor, int collarColor) {
        super(app, character, gameData);
        // A zero collar colour reuses the body colour. For example, body 3 with collar 0 gives the
        // key "3_3".
        if (collarColor == 0) {
            collarColor = bodyColor;
        }
        String key = bodyColor + "_" + collarColor;
        Bitmap bitmap = App.loadCachedBitmap("outfits/police", key);
        if (bitmap == null) {
            // Render the body and collar once into a bitmap and cache it
            float bodyHeight = CharacterSprite.getBodyHeight() * scale;
            float halfWidth = (CharacterSprite.getHatWidth() + CharacterSprite.getPadding()) * scale;
            float collarX = 28 * scale;
            // With bodyHeight 200, collarY is 42.2, controlX is 160 and controlY is about 38. The
            // V's tip sits at 0.37 × 200 = 74.
            float collarY = 0.211f * bodyHeight;
            float controlX = 0.8f * bodyHeight;
            float controlY = 0.9f * collarY;

            Path bodyPath = new Path();
            bodyPath.moveTo(0, bodyHeight);
            bodyPath.lineTo(-halfWidth, bodyHeight);
            bodyPath.lineTo(-halfWidth, 0);
            bodyPath.lineTo(-bodyHeight, 0);
            // The top edge curves down from -bodyHeight to the left collar point, dips to the V
            // tip on the centre line, and rises symmetrically on the right.
            bodyPath.quadTo(-controlX, controlY, -collarX, collarY);
            bodyPath.lineTo(0, 0.37f * bodyHeight);
            bodyPath.lineTo(collarX, collarY);
            bodyPath.quadTo(controlX, controlY, bodyHeight, 0);
            bodyPath.lineTo(halfWidth, 0);
            bodyPath.lineTo(halfWidth, bodyHeight);
            bodyPath.close();

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ColorUtils.colorOf(bodyColor));

            Bitmap collar;
            // Collar colour 6 uses the collar asset unchanged. Any other colour is recoloured from
            // it once and cached under its number.
            if (collarColor == 6) {
                collar = MiscUtils.loadAssetBitmap("outfits/police/collar.png");
            } else {
                String name = "" + collarColor;
                collar = App.loadCachedBitmap("outfits/police/collar", name);
                if (collar == null) {
                    collar = MiscUtils.loadAssetBitmap("outfits/police/collar.png");
                    collar = ColorUtils.recolor(collar, collarColor);
                    App.saveCachedBitmap(collar, "outfits/police/collar", name);
                }
            }

            float width = halfWidth * 2;
            float dx = width / 2f;
            // The bitmap is 2 × halfWidth wide, with the width truncated to an int. Translating by
            // half of that puts the path's x = 0 at the bitmap's centre.
            bitmap = Bitmap.createBitmap((int) (width), (int) bodyHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(dx, 0);
            canvas.drawPath(bodyPath, paint);
            Sprite sprite = new Sprite(collar);
            // The collar is centred horizontally and placed at the top edge.
            sprite.teleportTo(-sprite.halfWidth, 0);
            sprite.draw(canvas);
            App.saveCachedBitmap(bitmap, "outfits/police", key);
        }

        outfitSprite = new Sprite(bitmap);
        // Shifting by half the sprite's width centres the bitmap on x = 0, matching the path's
        // origin.
        outfitSprite.x = -outfitSprite.halfWidth;
        outfitSprite.pivotY = 0f;
        outfitSprite.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // Clipping keeps the costume inside the pet outline, and the outline stroke is drawn over
        // it afterwards.
        canvas.clipPath(path);
        outfitSprite.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha > 0) {
            canvas.drawPath(path, dirtPaint);
        }
    }

    @Override
    public void updateAnchors(float yZoom) {
        super.updateAnchors(yZoom);
        // The same yZoom is applied to both axes, so the costume keeps its proportions.
        outfitSprite.setScale(yZoom, yZoom);
    }
}
