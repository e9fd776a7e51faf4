/*
 * Pairs a sprite with one jbox2d body. attachBody destroys any previous body before storing the
 * new one, and clearBody only drops the reference. draw strokes outlinePath with pathPaint only
 * while a body is attached, shifted right by x.
 */
package me.pou.apq.game.hilldrive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.ui3.Sprite;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;

public class PathSprite extends Sprite {

    public Body attachedBody;
    public Paint pathPaint;
    public Path outlinePath;
    public Path fillPath;
    public int bodyIndex;

    public PathSprite(Bitmap bitmap) {
        super(bitmap);
    }

    public void clearBody(World world) {
        // Forgets the body and marks bodyIndex -1, but the body remains in the world.
        bodyIndex = -1;
        attachedBody = null;
    }

    public void attachBody(Body body, World world) {
        if(attachedBody != null) {
            world.destroyBody(attachedBody);
        }
        attachedBody = body;
    }

    @Override
    public void draw(Canvas canvas) {
        if(attachedBody != null){
            canvas.save();
            // Only x is applied, so the path's own y coordinates are drawn unchanged.
            canvas.translate(x, 0);
            canvas.drawPath(outlinePath, pathPaint);
            canvas.restore();
        }
    }
}
