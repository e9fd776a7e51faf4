/*
 * Board cell for the chain game: a coin sprite that draws colored link lines toward the neighbours
 * it is chained to, and carries the flags for falling and bouncing. Connect2View sets the link
 * flags in pairs and moves y during the fall; reset2 snaps the tile to its target and clears all
 * flags.
 */
package me.pou.apq.game.connect2;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;

public class Tile extends Coin {
    private Paint linePaint;
    public boolean linkedUp;
    public boolean linkedRight;
    public boolean linkedDown;
    public boolean linkedLeft;
    public boolean highlighted;
    private float lineWidth;
    private float lineHeight;
    public boolean dropping;
    public boolean bouncing;

    public Tile(CoinSprites owner, int homeX, int homeY, float lineWidth, float lineHeight)
    {
        super(owner, homeX, homeY);
        this.lineWidth = lineWidth;
        this.lineHeight = lineHeight;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        // The lines are 30% of the tile sprite's width.
        linePaint.setStrokeWidth(width * 0.3f);
    }

    @Override
    public void reset2()
    {
        super.reset2();

        bouncing = false;
        dropping = false;
        selected = false;
        // Snaps to the resting position so no fall animation plays after a reset.
        y = targetY;

        clearLinks();
    }

    @Override
    public void setColorIndex(int colorIndex)
    {
        super.setColorIndex(colorIndex);
        // Skips any call that arrives before the constructor has assigned linePaint, such as one
        // from the superclass constructor.
        if (linePaint != null) {
            // The palette color has no alpha byte; setting it makes the link lines opaque.
            linePaint.setColor(owner.colors[this.colorIndex] | 0xff000000);
        }
    }

    public void clearLinks()
    {
        // Also clears highlighted, so the tile can join a new chain.
        linkedUp = linkedDown = linkedLeft = linkedRight = highlighted = false;
    }

    @Override
    public void drawBitmap(Canvas canvas)
    {
        // Each line runs from the centre half a tile outward and is drawn before the sprite, so
        // the coin covers the line's start.
        if (linkedUp) {
            canvas.drawLine(halfWidth, halfHeight, halfWidth, halfHeight - lineHeight, linePaint);
        }
        if (linkedRight) {
            canvas.drawLine(halfWidth, halfHeight, halfWidth + lineWidth, halfHeight, linePaint);
        }
        if (linkedDown) {
            canvas.drawLine(halfWidth, halfHeight, halfWidth, halfHeight + lineHeight, linePaint);
        }
        if (linkedLeft) {
            canvas.drawLine(halfWidth, halfHeight, halfWidth - lineWidth, halfHeight, linePaint);
        }
        super.drawBitmap(canvas);
    }
}
