/*
 * Renders a solid jersey with a V-neck trim in a second color and an optional number, drawn
 * clipped to the body outline. The constructor reuses a cached bitmap keyed by both colors and the
 * number, or else draws and caches a new one, then wraps it in a sprite. draw and updateAnchors
 * work on the inherited path, paints and alpha.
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

public class PlainJersey extends TailRenderer {

    private Sprite sprite;

    public PlainJersey(final App app, CharacterSprite body, PetState pet, int primaryHex, int secondaryHex, int jersey){
        super(app, body, pet);

        // The cache key joins both color indices and the number, for example 3_6 10.
        String id = primaryHex+"_"+secondaryHex+" "+jersey;
        Bitmap bitmap = App.loadCachedBitmap("outfits/jersey/plain", id);
        if (bitmap ==null) {
            final int color1 = ColorUtils.getColor(primaryHex);
            // Every size scales with the body. For a scaled height of 400, neckY is 84.4, the V
            // bottoms out at buttY 148, and the curves pull toward controlX 320 and controlY about
            // 76.
            float height = CharacterSprite.getBodyHeight() * scale;
            float hw = (CharacterSprite.getHatWidth()+CharacterSprite.getPadding())*scale;
            float m = 28*scale;
            float neckY = height * 0.211f;
            float buttY = height * 0.37f;
            float controlY = neckY*0.9f;
            float controlX = height*0.8f;

            // The outline is a box reaching hw to each side of x 0. Its top is cut by a neckline
            // that curves in from ±height to ±m and then drops in a V to buttY at the centre.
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
            // Traces the same neckline without the fill's 2·scale drop; the canvas moves down
            // 5·scale before stroking, so the 10·scale trim covers the fill's edge.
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

            float textX = hw*2;
            final float offsetX = hw, offsetY = 0;
            // The bitmap is 2·hw wide and height tall, and translating by hw puts x 0 at its
            // centre to match the symmetric paths.
            bitmap = MiscUtils.drawToBitmap((int)textX, (int)height, new CanvasDrawer() {
                @Override public void draw(Canvas canvas) {
                    Canvas c = canvas;
                    c.translate(offsetX, offsetY);
                    c.drawPath(outline, fillPaint);
                    c.translate(0, 5*scale);
                    c.drawPath(strokePath, strokePaint);
                    if (jersey>0){
                        OutlinedText text = new OutlinedText(""+jersey, 60f, color2, 1, color1, app.font);
                        text.setAlign(Paint.Align.CENTER);
                        text.setPosition(0, 120*scale);
                        text.draw(canvas);
                    }
                }
            });

            App.saveCachedBitmap(bitmap, "outfits/jersey/plain", id);
        }

        sprite = new Sprite(bitmap);
        sprite.x = -sprite.halfWidth;
        sprite.pivotY = 0;
        sprite.enableFiltering();
    }

    @Override
    public void draw(Canvas canvas){
        buildPath(canvas);
        // These are the paints inherited from TailRenderer, not the constructor's locals. The
        // sprite is drawn clipped to the body path, then the outline stroke goes over it, then the
        // dirt layer when alpha is above 0.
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
        sprite.setScale(scale, scale);
    }
}
