/*
 * Draws a robot outfit over a character in layers: the filled tail path, a body texture clipped to
 * it, the path's stroke, an oval, a center line with a lower circle, a mirrored pair of arms with
 * circles, and a screen, plus a dirt overlay when alpha is positive. The body and circle textures
 * are keyed by armorId; the arm, line and screen textures are keyed by lineId. The bound overrides
 * widen the extents to cover the arms and the lower circle.
 */
package app.outfit.robot;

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

public class RobotOutfit extends TailRenderer {
    private RectF bounds;
    private Paint fillPaint3;
    private Paint strokePaint3;

    private Sprite body;
    private Sprite arm;
    private Sprite mirroredArm;
    private Sprite line;
    private Sprite circle;
    private Sprite mirroredCircle;
    private Sprite lowerCircle;
    private Sprite screen;

    public RobotOutfit(App app, CharacterSprite character, PetState petState, int armorId, int lineId) {
        super(app, character, petState);
        // An armorId of 0 becomes 20. A lineId of 0 then takes the armor id, so an unset line
        // matches the armor.
        if (armorId == 0)
            armorId = 20;
        // The parent's setter colors the path because the override below only recolors the oval's
        // paint.
        super.setFillColor(ColorUtils.getOutfitColor(armorId));
        if (lineId == 0)
            lineId = armorId;

        float f = character.getMediumSize() * 2.3F * scale;
        float f2 = character.getLargeSize() * 1.1F * scale;
        float f5 = -character.getHeadOffset() * scale;
        bounds = new RectF(-f, f5 - f2, f, f5 + f2);

        fillPaint3 = new Paint(1);
        strokePaint3 = new Paint(1);
        strokePaint3.setStyle(Paint.Style.STROKE);
        strokePaint3.setStrokeWidth(scale * 2.0F);
        strokePaint3.setColor(0xff111111);

        Bitmap texture = MiscUtils.loadCachedImage("outfits/robot/" + "body", armorId, false);
        body = (new Sprite(texture)).enableFiltering();
        body.setPosition(scale * 0F, scale * 18F);
        texture = MiscUtils.loadCachedImage("outfits/robot/" + "arm", lineId, false);
        arm = (new Sprite(texture)).enableFiltering();
        arm.teleportTo(scale * 115F, scale * -105F);
        mirroredArm = (new Sprite(texture)).enableFiltering();
        mirroredArm.setScale(-1.0F, 1.0F);
        // Placing the left edge at -arm.x - width mirrors the arm's span across x 0: at scale 1,
        // an arm spanning 115 to 175 gives a mirror spanning -175 to -115.
        mirroredArm.teleportTo(-arm.x - mirroredArm.width, arm.y);

        texture = MiscUtils.loadCachedImage("outfits/robot/" + "line", lineId, false);
        line = (new Sprite(texture)).enableFiltering();
        line.teleportTo(-line.halfWidth, scale * -188F);

        texture = MiscUtils.loadCachedImage("outfits/robot/" + "circle", armorId, false);
        circle = (new Sprite(texture)).enableFiltering();
        circle.teleportTo(arm.x + scale * 24F, arm.y + scale * 30F);
        mirroredCircle = (new Sprite(texture)).enableFiltering();
        // Mirrors the circle across x 0 in the same way as the arm.
        mirroredCircle.teleportTo(-circle.x - mirroredCircle.width, circle.y);
        lowerCircle = (new Sprite(texture)).enableFiltering();
        // Centered on x 0, with its top 18 scaled units above the line's top.
        lowerCircle.teleportTo(-lowerCircle.halfWidth, line.y - scale * 18F);
        texture = MiscUtils.loadCachedImage("outfits/robot/" + "scr", lineId, false);
        screen = (new Sprite(texture)).enableFiltering();
        screen.setPosition(0.0F, scale * 83F);
    }

    @Override
    public void draw(Canvas canvas) {
        buildPath(canvas);
        canvas.drawPath(path, fillPaint);
        canvas.save();
        // The clip keeps the body texture inside the path. The restore then removes the clip so
        // the stroke is drawn in full.
        canvas.clipPath(path);
        body.draw(canvas);
        canvas.restore();
        canvas.drawPath(path, strokePaint);
        canvas.save();
        canvas.translate(metrics.offsetX, metrics.offsetY);
        canvas.drawOval(bounds, fillPaint3);
        canvas.drawOval(bounds, strokePaint3);
        canvas.restore();
        canvas.save();
        // The layers move by different shares of the head offset: the oval follows all of it, the
        // line and lower circle half, the arms and circles 30%, and the screen none.
        canvas.translate(metrics.offsetX * 0.5F, metrics.offsetY * 0.5F);
        line.draw(canvas);
        lowerCircle.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.translate(metrics.offsetX * 0.3F, metrics.offsetY * 0.3F);
        mirroredArm.draw(canvas);
        mirroredCircle.draw(canvas);
        arm.draw(canvas);
        circle.draw(canvas);
        canvas.restore();
        screen.draw(canvas);
        if (alpha > 0)
            canvas.drawPath(path, dirtPaint);
    }

    @Override
    public float getRightBound() {
        // The right bound covers the arm's right edge when that reaches past the parent's bound.
        return Math.max(super.getRightBound(), arm.x + arm.width);
    }

    @Override
    public float getLeftBound() {
        // The left bound covers the mirrored arm's left edge in the same way.
        return Math.min(super.getLeftBound(), mirroredArm.x);
    }

    @Override
    public float getLeftReach() {
        // Uses the lower circle's y when it is smaller than the parent's reach.
        return Math.min(super.getLeftReach(), lowerCircle.y);
    }

    @Override
    public void setFillColor(int fillColor) {
        fillPaint3.setColor(fillColor);
    }
}
