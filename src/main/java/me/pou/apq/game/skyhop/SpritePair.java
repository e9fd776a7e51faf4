/*
 * Sprite with no bitmap of its own that carries two child badges, built from the left and right
 * bitmaps. Each setter stores its flag and, when turning it on, centres that badge horizontally
 * over this sprite using the current halfWidth, so it should be called once this sprite's size is
 * set. draw paints the base sprite, then translates to x and y and paints at most one badge; the
 * left one wins when both flags are set.
 */
package me.pou.apq.game.skyhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.apq.App;
import app.ui3.Sprite;

public class SpritePair extends Sprite {
    public Sprite icon;
    public boolean hasCoin;
    public Sprite rightSprite;
    public boolean hasClock;
    public int coinTakerId;
    public int clockTakerId;
    public int offsetX;
    public int offsetY;

    public SpritePair(Bitmap left, Bitmap right) {
        super((Bitmap) null);
        this.icon = new Sprite(left);
        this.rightSprite = new Sprite(right);
    }

    public void setRightVisible(boolean visible) {
        this.hasClock = visible;
        if (visible) {
            // The badge's bottom edge ends 5 scaled units above this sprite's top: y = -5 *
            // uiScaleX - badge height, relative to the translated origin used in draw.
            this.rightSprite.teleportTo(this.halfWidth - this.rightSprite.halfWidth, (App.uiScaleX * -5.0f) - this.rightSprite.height);
        }
    }

    public void setLeftVisible(boolean visible) {
        this.hasCoin = visible;
        if (visible) {
            this.icon.teleportTo(this.halfWidth - this.icon.halfWidth, (App.uiScaleX * -5.0f) - this.icon.height);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.hasCoin) {
            canvas.save();
            canvas.translate(this.x, this.y);
            this.icon.draw(canvas);
            canvas.restore();
        } else if (this.hasClock) {
            canvas.save();
            canvas.translate(this.x, this.y);
            this.rightSprite.draw(canvas);
            canvas.restore();
        }
    }
}
