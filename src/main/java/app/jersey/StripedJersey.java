/*
 * Builds the striped jersey. It uses the same filled body and neckline trim, lays a stripes image
 * over them, sets an optional number to the left, and caches all of it as one bitmap that is drawn
 * clipped to the body outline. The stripes image comes from assets; for any secondary color other
 * than 6 it is recolored and cached on its own, so later jerseys in that color skip the recolor.
 */
package app.jersey;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import me.pou.apq.App;

import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.callback.CanvasDrawer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfit5.TailRenderer;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

public class StripedJersey extends TailRenderer {

    private Sprite sprite;

    public StripedJersey(final App app, CharacterSprite body, PetState pet, int primaryHex, int secondaryHex, int jersey){
        super(app, body, pet);

        // The key joins both color indices and the number, such as 3_6_10, in a cache folder
        // shared with the recolored stripes.
        String id = primaryHex+"_"+secondaryHex+"_"+jersey;
        Bitmap bitmap = App.loadCachedBitmap("outfits/jersey/stripes", id);
        if (bitmap ==null) {
            final int color1 = ColorUtils.getColor(primaryHex);
            float height = CharacterSprite.getBodyHeight() * scale;
            float hw = (CharacterSprite.getHatWidth()+CharacterSprite.getPadding())*scale;
            float m = 28*scale;
            float neckY = height * 0.211f;
            float buttY = height * 0.37f;
            float controlY = neckY*0.9f;
            float controlX = height*0.8f;

            final Path outline = new Path();
            outline.moveTo(0, height);
            outline.lineTo(-hw, height);
            outline.lineTo(-hw, 0);
            outline.lineTo(-height, 0);
            outline.quadTo(-controlX, controlY, -m, 2 * scale + neckY);
            outline.lineTo(0, buttY);
            outline.lineTo(m, 2 * scale + neckY);
            outline.quadTo(controlX, controlY, height, 0);
            outline.lineTo(hw, 0);
            outline.lineTo(hw, height);
            outline.close();

            final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setColor(color1);

            final int color2 = ColorUtils.getColor(secondaryHex);
            final Path strokePath = new Path();
            strokePath.moveTo(-height, 0);
            strokePath.quadTo(-controlX, controlY, -m, neckY);
            strokePath.lineTo(0, buttY);
            strokePath.lineTo(m, neckY);
            strokePath.quadTo(controlX, controlY, height, 0);

            final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(color2);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(10*scale);
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);

            Bitmap stripesBitmap;
            if (secondaryHex==6){
                // default stripes.png
                stripesBitmap = MiscUtils.loadAssetBitmap("outfits/jersey/stripes.png");
            }
            else {
                // Recolored stripes are cached per secondary color, such as stripes4, whatever the
                // primary color or number.
                String stripesBitmapId = "stripes"+secondaryHex;
                stripesBitmap = App.loadCachedBitmap("outfits/jersey/stripes", stripesBitmapId);
                if (stripesBitmap ==null) {
                    stripesBitmap = ColorUtils.recolorBitmap(MiscUtils.loadAssetBitmap("outfits/jersey/stripes.png"), secondaryHex);
                    App.saveCachedBitmap(stripesBitmap, "outfits/jersey/stripes", stripesBitmapId);
                }
            }

            // Without a stripes image nothing is composed here, and bitmap stays null.
            if (stripesBitmap !=null){
                float textX = hw*2;
                final float offsetX = hw, offsetY = 0;
                final float offsetX2 = stripesBitmap.getWidth() / 2;
                final float offsetY2 = 12*scale;
                final Bitmap stripesBitmap2 = stripesBitmap;
                // The width is 2·hw as in the plain jersey, but the height comes from the stripes
                // image, so that image decides how far down the jersey reaches.
                bitmap = MiscUtils.drawToBitmap((int)textX, stripesBitmap.getHeight(), new CanvasDrawer() {
                    @Override public void draw(Canvas canvas) {
                        Canvas c = canvas;
                        c.translate(offsetX, offsetY);
                        c.drawPath(outline, fillPaint);
                        c.translate(0, 5*scale);
                        c.drawPath(strokePath, strokePaint);
                        // Shifts left by half the stripes width and down 12·scale before drawing
                        // the image. The next line undoes only that shift, which leaves the origin
                        // at (hw, 5·scale) for the number.
                        c.translate(-offsetX2, offsetY2);
                        new Sprite(stripesBitmap2).draw(canvas);
                        c.translate(offsetX2, -offsetY2);
                        if (jersey>0){
                            // The colors are swapped compared with the plain jersey, and the
                            // number sits 120·scale left of centre and 85·scale below the trim
                            // origin.
                            OutlinedText text = new OutlinedText(""+jersey, 54f, color1, 1, color2, StripedJersey.this.app.font, 60*scale);
                            text.setAlign(Paint.Align.CENTER);
                            text.setPosition(-120*scale, 85*scale);
                            text.draw(canvas);
                        }
                    }
                });
            }

            App.saveCachedBitmap(bitmap, "outfits/jersey/stripes", id);
        }

        sprite = new Sprite(bitmap);
        sprite.x = -sprite.halfWidth;
        sprite.pivotY = 0;
        sprite.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas){
        // Follows the plain jersey's order: the inherited fill, then the clipped sprite, then the
        // inherited stroke, then dirt when alpha is above 0.
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        canvas.clipPath(path);
        sprite.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        if (alpha>0){ canvas.drawPath(path, dirtPaint); }
    }

    @Override
    public void updateAnchors(float scale) {
        super.updateAnchors(scale);
        // Keeps the cached bitmap at the body's current scale.
        sprite.setScale(scale, scale);
    }
}
