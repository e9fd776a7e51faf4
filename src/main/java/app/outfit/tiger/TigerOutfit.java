/*
 * Draws a tiger outfit: the body path is filled with a tiled stripe texture named by the outfit.
 * Ears, a tail, a white highlight and an eye-patch oval are layered around it. The ears and the
 * oval follow the face offset from metrics, but the ears move by only 30 and 40 percent of it, so
 * they shift less than the oval.
 */
package app.outfit.tiger;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class TigerOutfit extends TailRenderer {
    private Sprite leftEar;
    private Sprite rightEar;
    private Sprite tailSprite;

    private Paint highlightPaint;
    private float highlightOffset;
    private RectF eyeRect;

    private Paint eyeFillPaint;
    private Paint eyeStrokePaint;

    public TigerOutfit(App app, CharacterSprite model, PetState gameData, String name){
        super(app,model,gameData);

        Bitmap b = MiscUtils.loadAssetBitmap("outfits/tiger/" + name + " stripes.png");

        // A repeating shader makes the inherited fillPaint paint the stripes across the whole body
        // path.
        fillPaint.setShader(new BitmapShader(b, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(Color.WHITE);
        highlightOffset = 70*scale;

        float midleWidth = CharacterSprite.getMediumSize() * 2.3f * scale;
        float midleHeight = CharacterSprite.getLargeSize() * 1.1f*scale;
        float midDist = -CharacterSprite.getHeadOffset() * scale;
        // The oval is centred on x 0 at the head offset, with a half-width of 2.3 times the medium
        // size and a half-height of 1.1 times the large size, all in scale units.
        eyeRect = new RectF(-midleWidth,midDist-midleHeight,midleWidth,midDist+ midleHeight);

        eyeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eyeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eyeStrokePaint.setStyle(Paint.Style.STROKE);
        eyeStrokePaint.setStrokeWidth(2*scale);
        eyeStrokePaint.setColor(Color.rgb(17,17,17));


        float y = -145*scale;

        b = MiscUtils.loadAssetBitmap("outfits/tiger/" + name + " ear.png");
        leftEar = new Sprite(b);
        leftEar.teleportTo(50*scale,y);
        leftEar.enableFiltering();

        rightEar = new Sprite(b);
        rightEar.setScale(-1,1);
        // The right ear is the left ear's bitmap mirrored with scale -1 and placed at -leftEar.x
        // minus its own width.
        rightEar.teleportTo(-leftEar.x - rightEar.width, y);
        rightEar.enableFiltering();


        b = MiscUtils.loadAssetBitmap("outfits/tiger/" + name + " tail.png");
        tailSprite = new Sprite(b);
        tailSprite.teleportTo(135*scale,-65*scale);
    }

    @Override
    public void draw(Canvas canvas) {
        // Ears are drawn first, so they sit behind the tail and body.
        canvas.save();
        canvas.translate(metrics.offsetX*.3f, metrics.offsetY*0.4f);

        rightEar.draw(canvas);
        leftEar.draw(canvas);

        canvas.restore();
        tailSprite.draw(canvas);

        buildPath(canvas);
        canvas.drawPath(path,fillPaint);
        canvas.drawPath(path,strokePaint);

        canvas.save();
        // The highlight is the body path shrunk to 75 by 60 percent. The translate comes after the
        // scale, so its 70*scale shift is also scaled by 0.6.
        canvas.scale(.75f,.6f);
        canvas.translate(0,highlightOffset);
        canvas.drawPath(path,highlightPaint);
        canvas.restore();

        canvas.save();
        {
            canvas.translate(metrics.offsetX,metrics.offsetY);

            canvas.drawOval(eyeRect,eyeFillPaint);
            canvas.drawOval(eyeRect,eyeStrokePaint);
        }
        canvas.restore();
        // The dirt path goes last, over the eye patch and highlight.
        if (alpha > 0)
            canvas.drawPath(path,dirtPaint);
    }

    @Override
    public float getRightBound() {
        float b = super.getRightBound();

        // The tail's right edge widens the bound when it reaches further than the body.
        return Math.max(b, tailSprite.x + tailSprite.width);
    }


    @Override
    public void setFillColor(int color) {
        eyeFillPaint.setColor(color);
    }
}
