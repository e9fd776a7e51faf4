/*
 * Draws a bee costume over the character: antennae and wings behind the body, then the inherited
 * tail path filled, striped and outlined, then an oval over the head. The constructor builds all
 * geometry once from CharacterSprite sizes and the inherited scale, and draw only replays it,
 * shifting each layer by its own share of the metrics offset. The golden flag swaps the two
 * colors, so the tail is yellow with black stripes or black with yellow stripes. The bound
 * overrides widen the inherited extents to take in the wing and antenna sprites.
 */
package outfit.bee;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class BeeOutfit extends TailRenderer
    {
    /**
     * Head oval, 2w wide and 2h tall, centred horizontally on 0 and vertically on oy; draw uses it
     * in head-translated coordinates.
     */
    private RectF bounds;
    private Paint fillPaint18, strokePaint18;

    private Path stripePath;
    private Paint stripePaint;

    private Sprite antenna, mirroredAntenna, wing, mirroredWing;


    public BeeOutfit(App app, CharacterSprite metrics, PetState data, boolean golden)
        {
        super(app, metrics, data);

        super.setFillColor(golden ? 0xFFFFFF00 : 0xFF000000);

        float w = 2.3f * CharacterSprite.getMediumSize() * scale;
        float h = 1.1f * CharacterSprite.getLargeSize() * scale;
        float oy = -CharacterSprite.getHeadOffset() * scale;

        // Example: with medium size 10, large size 20, head offset 50 and scale 1, w = 23, h = 22
        // and oy = -50, which gives the rect (-23, -72, 23, -28).
        bounds = new RectF(-w, oy-h, w, oy+h);

        // fillPaint18 gets no color here and keeps the Paint default until setFillColor is called,
        // because that override writes only this paint.
        fillPaint18 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint18 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint18.setStyle(Paint.Style.STROKE);
        strokePaint18.setStrokeWidth(2 * scale);
        strokePaint18.setColor(0xFF111111);


        float bodyHeight = CharacterSprite.getBodyHeight() * scale;

        // All stripe coordinates are fractions of the scaled body height B: both bands start and
        // end at y = -0.3B and sag down toward the lower control heights.
        float baseY = -bodyHeight * 0.3f;
        float topY = bodyHeight * 0.4f;
        float midY = bodyHeight * 0.67f;
        float bottomY = bodyHeight * 0.94f;
        float farBottomY = bodyHeight * 1.21f;

        float endX1 = bodyHeight + (bodyHeight * 0.6f);
        float controlX1 = -endX1;

        float edgeX = bodyHeight + topY;
        float edgeControlX = -edgeX;

        float endX2 = bodyHeight + (bodyHeight * 0.2f);
        float controlX2 = -endX2;

        float endX3 = bodyHeight;
        float controlX3 = -endX3;

        // Two closed crescent bands, each running left to right along a lower curve and back along
        // a higher, narrower one. A cubic whose control points share height Y bottoms out at
        // 0.25*(-0.3B) + 0.75*Y, so at the centre the outer band spans about 0.63B to 0.83B and
        // the inner one 0.23B to 0.43B. Only the parts inside the tail path show, because draw
        // clips to it.
        stripePath = new Path();

        // outer stripe
        stripePath.moveTo(controlX1, baseY);
        stripePath.cubicTo(controlX1, farBottomY, endX1, farBottomY, endX1, baseY);
        stripePath.lineTo(edgeX, baseY);
        stripePath.cubicTo(edgeX, bottomY, edgeControlX, bottomY, edgeControlX, baseY);
        stripePath.close();

        // inner stripe
        stripePath.moveTo(controlX2, baseY);
        stripePath.cubicTo(controlX2, midY, endX2, midY, endX2, baseY);
        stripePath.lineTo(endX3, baseY);
        stripePath.cubicTo(endX3, topY, controlX3, topY, controlX3, baseY);
        stripePath.close();

        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setColor(golden ? 0xFF000000 : 0xFFFFFF00);


        Bitmap image = MiscUtils.loadAssetBitmap("outfits/bee/antenna.png");
        antenna = new Sprite(image);
        antenna.teleportTo(15*scale, -200*scale);
        antenna.enableFiltering();

        mirroredAntenna = new Sprite(image);
        mirroredAntenna.setScale(-1,1);
        // The flipped copy is placed at the original's x negated, minus its own width, at the same
        // y, so with equal widths its span mirrors the original across x = 0.
        mirroredAntenna.teleportTo(-antenna.x - mirroredAntenna.width, antenna.y);
        mirroredAntenna.enableFiltering();


        image = MiscUtils.loadAssetBitmap("outfits/bee/wing.png");
        wing = new Sprite(image);
        wing.teleportTo(70*scale, -150*scale);
        wing.enableFiltering();

        mirroredWing = new Sprite(image);
        mirroredWing.setScale(-1,1);
        mirroredWing.teleportTo(-wing.x - mirroredWing.width, wing.y);
        mirroredWing.enableFiltering();
        }


    @Override
    public void draw(Canvas canvas)
        {
        // Layers shift by different fractions of the metrics offset: antennae 0.4, wings 0.3, tail
        // none and head oval the full offset, so with offsetX = 10 they move 4, 3, 0 and 10. Each
        // save/restore pair keeps one layer's shift from leaking into the next.
        canvas.save();
        canvas.translate(metrics.offsetX*0.4f, metrics.offsetY*0.4f);

        mirroredAntenna.draw(canvas);
        antenna.draw(canvas);
        canvas.restore();


        canvas.save();
        canvas.translate(metrics.offsetX*0.3f, metrics.offsetY*0.3f);

        mirroredWing.draw(canvas);
        wing.draw(canvas);
        canvas.restore();


        // buildPath fills the inherited path, which the fill, clip, stroke and dirt steps all
        // reuse, so it must run before them.
        buildPath(canvas);

        canvas.drawPath(path, fillPaint);

        // Clipping to the tail path trims the stripe bands to the tail outline; the stroke comes
        // afterwards so the outline stays on top of the stripes.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(stripePath, stripePaint);
        canvas.restore();

        canvas.drawPath(path, strokePaint);


        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);

        canvas.drawOval(bounds, fillPaint18);
        canvas.drawOval(bounds, strokePaint18);
        canvas.restore();

        // The dirt overlay is painted last, and only while alpha is above zero.
        if(alpha>0) canvas.drawPath(path, dirtPaint);
        }


    @Override
    public float getRightBound()
        {
        // The bounds use the sprite positions set in the constructor, without the draw-time
        // offset.
        float b = super.getRightBound();
        b = Math.max(b, wing.x+wing.width);
        return b;
        }


    @Override
    public float getLeftBound()
        {
        float b = super.getLeftBound();
        b = Math.min(b, mirroredWing.x);
        return b;
        }


    @Override
    public float getLeftReach()
        {
        float r = super.getLeftReach();
        r = Math.min(r, mirroredAntenna.y);
        return r;
        }


    /**
     * Sends outside fill-color changes to the head oval only; the tail fill was set once through
     * super in the constructor and is left alone.
     */
    @Override
    public void setFillColor(int color)
        {
        fillPaint18.setColor(color);
        }
    }
