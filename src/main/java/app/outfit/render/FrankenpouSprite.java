/*
 * Draws an outfit over the character: two mirrored ears behind the body, the base renderer's body
 * path, three tab bitmaps, an outlined oval, and dirt when alpha is positive. The constructor
 * loads the bitmaps and fixes every position once, scaled by this.scale; draw changes only the
 * canvas translation. setFillColor is overridden to recolor only the oval's paint.
 */
package app.outfit.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.outfit5.TailRenderer;
import app.ui3.Sprite;

import me.pou.apq.App;

//
// Frankenpou outfit sprite rendering
//
public class FrankenpouSprite extends TailRenderer {

    private Sprite tab1;
    private Sprite tab2;
    private Sprite tab3;
    private Sprite ear;
    private Sprite earMirror;

    private Paint fillPaint11;
    private Paint strokePaint11;
    private RectF bounds;

    public FrankenpouSprite(App app, CharacterSprite character, PetState state) {
        super(app, character, state);

        // Calls the base version directly, because the override below writes fillPaint11, which
        // has not been created yet at this point.
        super.setFillColor(-7752069);

        app.getAssets();

        float refEarWidth = CharacterSprite.getMediumSize() * 2.3f * this.scale;
        float refEarHeight = CharacterSprite.getLargeSize() * 1.1f * this.scale;
        float offset1 = -CharacterSprite.getHeadOffset() * this.scale;

        // The oval's half-width is 2.3 medium sizes and its half-height is 1.1 large sizes. It is
        // centered at x 0 and at the negated head offset.
        this.bounds = new RectF(-refEarWidth, offset1 - refEarHeight, refEarWidth, offset1 + refEarHeight);

        this.fillPaint11 = new Paint(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint11 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.strokePaint11 = strokePaint11;
        strokePaint11.setStyle(Paint.Style.STROKE);
        this.strokePaint11.setStrokeWidth(2.0f * this.scale);
        this.strokePaint11.setColor(-15658735);

        Bitmap bitmap = MiscUtils.loadAssetBitmap("outfits/frankenpou/ear.png");
        this.ear = new Sprite(bitmap);
        this.ear.teleportTo(70.0f * this.scale, -120.0f * this.scale);
        this.ear.enableFiltering();

        this.earMirror = new Sprite(bitmap);
        this.earMirror.setScale(-1.0f, 1.0f);
        Sprite sprite = this.earMirror;
        Sprite mirrorEar = this.ear;
        // Mirrors the ear across x = 0. With scale 1, an ear at x 70 that is 40 wide puts the copy
        // at -110 to -70, matching 70 to 110.
        sprite.teleportTo((-mirrorEar.x) - sprite.width, mirrorEar.y);
        this.earMirror.enableFiltering();

        Bitmap bitmap1 = MiscUtils.loadAssetBitmap("outfits/frankenpou/otab1.png");
        this.tab1 = new Sprite(bitmap1);
        this.tab1.teleportTo(60.0f * this.scale, 60.0f * this.scale);

        Bitmap bitmap2 = MiscUtils.loadAssetBitmap("outfits/frankenpou/otab3.png");
        this.tab3 = new Sprite(bitmap2);
        this.tab3.teleportTo(-110.0f * this.scale, 20.0f * this.scale);

        Bitmap bitmap3 = MiscUtils.loadAssetBitmap("outfits/frankenpou/otab2.png");
        this.tab2 = new Sprite(bitmap3);
        this.tab2.teleportTo(-30.0f * this.scale, -135.0f * this.scale);
    }

    @Override
    public void setFillColor(int color) {
        this.fillPaint11.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        // The ears shift by only 40% and 30% of the body offset. save and restore keep that shift
        // off the body drawing.
        canvas.translate(this.metrics.offsetX * 0.4f, this.metrics.offsetY * 0.3f);

        this.earMirror.draw(canvas);
        Sprite earSprite = this.ear;
        earSprite.draw(canvas);

        canvas.restore();

        // The ears are drawn first, so the body path paints over them; the tabs and the oval come
        // later and sit on top.
        super.buildPath(canvas);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);

        this.tab1.draw(canvas);
        this.tab3.draw(canvas);
        this.tab2.draw(canvas);

        canvas.save();

        // The oval follows the full offset, unlike the ears.
        canvas.translate(this.metrics.offsetX, this.metrics.offsetY);

        canvas.drawOval(this.bounds, this.fillPaint11);
        canvas.drawOval(this.bounds, this.strokePaint11);

        canvas.restore();

        // Draw dirt
        if (this.alpha > 0) {
            // Dirt reuses the body path, so it covers only the body.
            canvas.drawPath(this.path, super.dirtPaint);
        }
    }
}
