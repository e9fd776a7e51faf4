/*
 * Draws swim shorts over the body path. A bitmap for each shorts id is loaded from the cache or,
 * if it is absent, painted once from a textured outline, a waist stroke and a laces image, and
 * then saved. draw fills the inherited path, clips to it, stamps the bitmap centred on x = 0, then
 * strokes the outline and adds dirt when alpha is positive.
 */
package app.evsatro;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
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

public class SwimShorts extends TailRenderer {
    private Bitmap shortsBitmap;
    private Paint bitmapPaint;
    private float bitmapLeft;

    public SwimShorts(App app, CharacterSprite metrics, PetState petState, int shortsId) {
        super(app, metrics, petState);
        String bitmapId = "" + shortsId;
        // The id string is the cache key, and the rendering branch below runs only when this load
        // returns null.
        Bitmap cachedShortsBitmap = App.loadCachedBitmap("outfits/swimshorts", bitmapId);
        if(cachedShortsBitmap != null) {
            shortsBitmap = cachedShortsBitmap;
        } else {
            // Render the shorts once and cache the result
            float shortsHeight = this.scale * CharacterSprite.getBodyHeight();
            float shortsHalfWidth = this.scale * (CharacterSprite.getHatWidth() + CharacterSprite.getPadding());
            float shadowOffset = this.scale * 15.0F;
            float shadowYOffset = shortsHeight * 0.211F;
            float shadowYControl = shortsHeight * 0.37F;
            float shadowXControl = shortsHeight * 0.8F;
            float shadowYBottomControl = shadowYOffset * 0.9F;

            // The outline runs from bottom centre to the bottom-left corner, up the side, and
            // along the top to x = -shortsHeight. It then curves down into a V with its tip at (0,
            // shadowYControl) and mirrors back out on the right.
            Path shortsPath = new Path();
            shortsPath.moveTo(0.0F, shortsHeight);
            shortsPath.lineTo(-shortsHalfWidth, shortsHeight);
            shortsPath.lineTo(-shortsHalfWidth, 0.0F);
            shortsPath.lineTo(-shortsHeight, 0.0F);
            shortsPath.quadTo(-shadowXControl, shadowYBottomControl, -shadowOffset, shadowYOffset + this.scale * 2.0F);
            shortsPath.lineTo(0.0F, shadowYControl);
            shortsPath.lineTo(shadowOffset, shadowYOffset + this.scale * 2.0F);
            shortsPath.quadTo(shadowXControl, shadowYBottomControl, shortsHeight, 0.0F);
            shortsPath.lineTo(shortsHalfWidth, 0.0F);
            shortsPath.lineTo(shortsHalfWidth, shortsHeight);
            shortsPath.close();

            Paint texturedPaint = new Paint(1);
            Bitmap texture;
            // Five ids have their own texture file. Every other id recolours red.png with the tint
            // that ColorUtils gives for that id.
            if(shortsId == 1 || shortsId == 2 || shortsId == 6 || shortsId == 18 || shortsId == 19) {
                texture = MiscUtils.loadAssetBitmap("outfits/swimshorts/" + ColorUtils.getTextureName(shortsId) + ".png");
            } else {
                texture = MiscUtils.tintBitmap(MiscUtils.loadAssetBitmap("outfits/swimshorts/red.png"), ColorUtils.getTintColor(shortsId), 1.0F);
            }

            // If no texture loads, the paint keeps no shader. REPEAT tiles the texture across the
            // whole path in both directions.
            if(texture != null) {
                texturedPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            }

            // The stroke traces only the waist curve. After the later 1 * scale shift, its inner
            // points sit 1 * scale above the fill's edge and its outer ends sit 1 * scale below
            // it.
            Path strokePath = new Path();
            strokePath.moveTo(-shortsHeight, 0.0F);
            strokePath.quadTo(-shadowXControl, shadowYBottomControl, -shadowOffset, shadowYOffset);
            strokePath.lineTo(0.0F, shadowYControl);
            strokePath.lineTo(shadowOffset, shadowYOffset);
            strokePath.quadTo(shadowXControl, shadowYBottomControl, shortsHeight, 0.0F);

            Paint strokePaint = new Paint(1);
            strokePaint.setColor(-16777216);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(2.0F * this.scale);
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);

            // The width is truncated to whole pixels. The height is a fixed 151 units of
            // App.uiScaleX and does not depend on shortsHeight.
            float width = 2.0F * shortsHalfWidth;
            int height = (int)(151.0F * App.uiScaleX);
            this.shortsBitmap = Bitmap.createBitmap((int) width, height, Bitmap.Config.ARGB_8888);
            Canvas shortsCanvas = new Canvas(this.shortsBitmap);
            // Centring the origin puts the path, which is centred on x = 0, in the middle of the
            // bitmap: for width 200 the origin moves to x = 100.
            shortsCanvas.translate(width / 2.0F, 0.0F);
            shortsCanvas.drawPath(shortsPath, texturedPaint);
            shortsCanvas.translate(0.0F, this.scale * 1.0F);
            shortsCanvas.drawPath(strokePath, strokePaint);
            // Translations add up, so the laces are placed 45 * scale left of centre and scale +
            // 40 * uiScaleX below the top.
            shortsCanvas.translate(this.scale * -45.0F, 40.0F * App.uiScaleX);
            new Sprite(MiscUtils.loadAssetBitmap("outfits/swimshorts/laces.png")).draw(shortsCanvas);

            App.saveCachedBitmap(this.shortsBitmap, "outfits/swimshorts", bitmapId);
        }

        // Integer division halves the width before the cast, so a 201-pixel bitmap gives -100, not
        // -100.5. This lines up the bitmap's centre with x = 0.
        this.bitmapLeft = (float)(-this.shortsBitmap.getWidth() / 2);
        this.bitmapPaint = new Paint(1);
    }

    @Override
    public void draw(Canvas canvas) {
        this.buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.save();
        // Clipping trims the rectangular bitmap to the body outline, and restore keeps the clip
        // off the stroke and dirt passes.
        canvas.clipPath(this.path);
        canvas.drawBitmap(this.shortsBitmap, this.bitmapLeft, 0.0F, this.bitmapPaint);
        canvas.restore();
        canvas.drawPath(this.path, this.strokePaint);
        if(this.alpha > 0) {
            canvas.drawPath(this.path, this.dirtPaint);
        }

    }
}
