/*
 * Draws a reindeer costume: ears and horns behind the body, then the inherited tail path in brown
 * with a darker outline and a lighter inner patch, then a head oval with a nose sprite on top. The
 * constructor loads the sprites and sets the paints once, and draw replays the layers. Ears and
 * horns shift by 0.4 of the metrics offset, while the oval and nose take the full offset. Outside
 * fill-color calls recolor only the head oval.
 */
package outfit.reindeer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

public class ReindeerOutfit extends TailRenderer
    {
    private RectF bounds;
    private Paint fillPaint19, strokePaint19, earPaint;

    private Sprite nose, ear, mirroredEar, horn, mirroredHorn;

    private float tailOffset;


    public ReindeerOutfit(App app, CharacterSprite metrics, PetState data)
        {
        super(app, metrics, data);

        super.setFillColor(0xFFCC6600);
        super.setStrokeColor(0xFF4C2600);

        float w = 2.3f * CharacterSprite.getMediumSize() * scale;
        float h = 1.1f * CharacterSprite.getLargeSize() * scale;
        float oy = -CharacterSprite.getHeadOffset() * scale;

        bounds = new RectF(-w, oy-h, w, oy+h);

        // fillPaint19 has no color until setFillColor runs, since that override is the only place
        // that sets it.
        fillPaint19 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint19 = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint19.setStyle(Paint.Style.STROKE);
        strokePaint19.setStrokeWidth(2 * scale);
        strokePaint19.setColor(0xFF4C2600);


        Bitmap image = MiscUtils.loadAssetBitmap("outfits/reindeer/nose.png");
        nose = new Sprite(image);
        nose.teleportTo(-11*scale, -50*scale);
        nose.enableFiltering();


        earPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        earPaint.setColor(0xFFFDC58A);

        // Vertical shift for the inner patch. It is applied after the canvas is scaled, so the
        // real shift is 0.6 of this, 42 * scale.
        tailOffset = 70 * scale;


        image = MiscUtils.loadAssetBitmap("outfits/reindeer/ear.png");
        ear = new Sprite(image);
        ear.teleportTo(60*scale, -150*scale);
        ear.enableFiltering();

        mirroredEar = new Sprite(image);
        mirroredEar.setScale(-1,1);
        // The flipped copy sits at -ear.x minus its own width, at the same height, so it mirrors
        // the right ear across x = 0; the horns below use the same rule.
        mirroredEar.teleportTo(-ear.x - mirroredEar.width, ear.y);
        mirroredEar.enableFiltering();


        image = MiscUtils.loadAssetBitmap("outfits/reindeer/horn.png");
        horn = new Sprite(image);
        horn.teleportTo(30*scale, -225*scale);
        horn.enableFiltering();

        mirroredHorn = new Sprite(image);
        mirroredHorn.setScale(-1,1);
        mirroredHorn.teleportTo(-horn.x - mirroredHorn.width, horn.y);
        mirroredHorn.enableFiltering();
        }


    @Override
    public void draw(Canvas canvas)
        {
        canvas.save();
        canvas.translate(metrics.offsetX*0.4f, metrics.offsetY*0.4f);

        // Ears are drawn before horns, so the horns overlap them where they meet.
        mirroredEar.draw(canvas);
        ear.draw(canvas);

        mirroredHorn.draw(canvas);
        horn.draw(canvas);
        canvas.restore();


        buildPath(canvas);

        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);


        // Draws the same tail path again, shrunk to 75% width and 60% height and moved down, in
        // the ear paint with no outline. It comes after the stroke so it sits on top of the tail.
        canvas.save();
        canvas.scale(0.75f, 0.6f);
        canvas.translate(0, tailOffset);
        canvas.drawPath(path, earPaint);
        canvas.restore();


        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);

        canvas.drawOval(bounds, fillPaint19);
        canvas.drawOval(bounds, strokePaint19);

        // The nose is drawn inside the head translation after the oval, so it moves with the head
        // and stays on top.
        nose.draw(canvas);
        canvas.restore();

        if(alpha>0) canvas.drawPath(path, dirtPaint);
        }


    @Override
    public float getLeftReach()
        {
        // Widens the inherited reach with the y of the mirrored horn, which is placed higher than
        // the ears.
        float r = super.getLeftReach();
        r = Math.min(r, mirroredHorn.y);
        return r;
        }


    @Override
    public void setFillColor(int color)
        {
        fillPaint19.setColor(color);
        }
    }
