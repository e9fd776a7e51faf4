/*
 * Builds and draws a devil outfit on top of the TailRenderer body: two mirrored horns, a tail and
 * an oval around the head, coloured from two palette indices. Colours 1, 6 and 18 use ready-made
 * assets. Any other colour tints the red asset and saves the result in the bitmap cache, so later
 * builds reuse it. draw layers the horns, tail, body path and oval, and the bound getters widen
 * the body's extent by the tail and horns.
 */
package app.outfit.devil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

import me.pou.apq.App;

public class DevilOutfit extends TailRenderer {
    private Sprite hornLeft,hornRight,tail;
    private RectF bounds;
    private Paint fillPaint5;
    private Paint strokePaint5;

    public DevilOutfit(App app, CharacterSprite metrics, PetState pet, int color1,int color2){
        super(app,metrics,pet);
        // A zero first colour falls back to 6, and a zero second colour copies the first, so
        // passing 0 for both gives 6 and 6.
        if(color1 ==0)color1=6;
        if(color2 ==0)color2=color1;

        String colorName;
        colorName = ColorUtils.colorName(color2);

        // Calls the base version directly because the override below writes to fillPaint5, which
        // is still null at this point.
        super.setFillColor(ColorUtils.fillColor(color1));
        float radiusX=CharacterSprite.getMediumSize()*2.3f*scale;
        float radiusY=CharacterSprite.getLargeSize()*1.1f*scale;
        float headY=-CharacterSprite.getHeadOffset()*scale;
        // The oval is centred on the head offset, with a half-width of 2.3 times the medium size
        // and a half-height of 1.1 times the large size, both scaled.
        bounds=new RectF(-radiusX,headY-radiusY,radiusX,headY+radiusY);

        fillPaint5 =new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint5=new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint5.setStyle(Paint.Style.STROKE);
        strokePaint5.setStrokeWidth(2*scale);
        strokePaint5.setColor(0xff111111);

        Bitmap horn;
        if(color2==1||color2==6||color2==18) {
            horn = MiscUtils.loadAssetBitmap("outfits/devil/"+colorName+" horn.png");
        } else {
            horn=App.loadCachedBitmap("outfits/devil/horns", colorName);
            if(horn==null){
                Bitmap original = MiscUtils.loadAssetBitmap("outfits/devil/red horn.png");
                horn=MiscUtils.tintBitmap(original,ColorUtils.tintColor(color2),1);
                App.saveCachedBitmap(horn, "outfits/devil/horns", colorName);
            }
        }
        hornRight = new Sprite(horn);
        hornRight.teleportTo(scale*30,scale*-195);
        hornRight.enableFiltering();
        hornLeft=new Sprite(horn);
        hornLeft.setScale(-1,1);
        // Both horns share one bitmap. The flipped copy mirrors the right horn across x = 0: with
        // x 30 and width 40 at scale 1, it starts at -70.
        hornLeft.teleportTo(-hornRight.x-hornLeft.width,hornRight.y);
        hornLeft.enableFiltering();

        Bitmap tailBmp;
        if(color2==1||color2==6||color2==18) {
            tailBmp = MiscUtils.loadAssetBitmap("outfits/devil/"+colorName+" tail.png");
        } else{
            tailBmp=App.loadCachedBitmap("outfits/devil/tails", colorName);
            if(tailBmp==null){
                Bitmap original = MiscUtils.loadAssetBitmap("outfits/devil/red tail.png");
                tailBmp=MiscUtils.tintBitmap(original,ColorUtils.tintColor(color2),1);
                App.saveCachedBitmap(tailBmp, "outfits/devil/tails", colorName);
            }
        }
        tail=new Sprite(tailBmp);
        tail.teleportTo(-scale*175,-scale*65);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The horns follow only 30% of the metrics offset while the oval below follows all of it,
        // so the head parts shift at different rates.
        canvas.translate(metrics.offsetX*.3f,metrics.offsetY*.3f);
        hornLeft.draw(canvas);
        hornRight.draw(canvas);
        canvas.restore();
        tail.draw(canvas);

        buildPath(canvas);
        canvas.drawPath(path,fillPaint);
        canvas.drawPath(path,strokePaint);
        canvas.save();
        canvas.translate(metrics.offsetX,metrics.offsetY);
        canvas.drawOval(bounds, fillPaint5);
        canvas.drawOval(bounds,strokePaint5);
        canvas.restore();
        if(alpha>0)
            canvas.drawPath(path, dirtPaint);
    }

    @Override
    public float getLeftBound() {
        float bound=super.getLeftBound();
        return Math.min(bound,tail.x);
    }

    @Override
    public float getLeftReach() {
        float bound=super.getLeftReach();
        // Takes the smaller of the body's reach and the left horn's y, so horns placed at
        // -195*scale can extend it.
        return Math.min(bound,hornLeft.y);
    }

    @Override
    public void setFillColor(int fillColor) {
        fillPaint5.setColor(fillColor);
    }
}
