/*
 * Represents one board piece of a given kind, drawn from the shared piece images, with an optional
 * coin icon and at most one overlay, either stripes or a bomb. The setters set their special flags
 * and build the matching overlay sprite, which drawBitmap then paints over the piece.
 */
package me.pou.apq.game.foodswap;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui3.Sprite;

public class Food extends Sprite {
    private BoardAssets assets;
    private Sprite coinIcon;
    private Sprite overlay;
    public boolean hasCoin;
    public Cell cell;
    public boolean horizontalStripe;
    public boolean verticalStripe;
    public boolean bomb;
    public boolean rainbow;
    public boolean locked;
    public boolean iced;
    public boolean detonating;
    public boolean falling;
    public boolean hidden;
    public boolean dirty;
    public boolean striped;
    /**
     * Index into pieceImages and splashes.
     */
    private int kind;
    public boolean bigBomb;
    public boolean shrinking;
    public boolean bouncing;
    public boolean bounceReady;

    public Food(BoardAssets assets, int imageIndex) {
        super(assets.pieceImages[imageIndex]);
        this.enableFiltering();
        this.assets = assets;
        this.kind = imageIndex;
    }

    private void applyKindOverlay() {
        Bitmap stripeBitmap;
        if (this.kind == 3 || this.kind == 4) {
            stripeBitmap = this.assets.stripesLong;
        }
        else {
            if (this.kind == 5) {
                stripeBitmap = this.assets.stripes;
            }
            else {
                stripeBitmap = this.assets.stripesShort;
            }
        }
        this.overlay = new Sprite(stripeBitmap);
        // The overlay is placed at half width and half height.
        this.overlay.setPosition(this.halfWidth, this.halfHeight);
    }

    public Bitmap getSplashBitmap() {
        return this.assets.splashes[this.kind];
    }

    public boolean isBusy() {
        return this.horizontalStripe || this.verticalStripe || this.bomb;
    }

    public void clearOverlay() {
        this.overlay = null;
    }

    public void setBombOverlay() {
        // Any stripe overlay is replaced, since only one overlay is kept.
        this.bomb = true;
        this.overlay = new Sprite(this.assets.bomb);
        this.overlay.setPosition(this.halfWidth, this.halfHeight);
    }

    public void setCoin(boolean hasCoin) {
        this.hasCoin = hasCoin;
        if (this.hasCoin) {
            this.coinIcon = new Sprite(this.assets.coinIcon);
            // The icon sits at the piece center at call time.
            this.coinIcon.setPosition(this.getCenterX(), this.getCenterY());
        } else {
            this.coinIcon = null;
        }
    }

    public void setMatched() {
        this.horizontalStripe = true;
        this.applyKindOverlay();
    }

    /**
     * Only the image changes; kind stays the same, so getSplashBitmap still returns the original
     * kind's splash.
     */
    public void setCrushed() {
        this.rainbow = true;
        this.setBitmap(this.assets.pieceImages[6]);
    }

    public void setExploding() {
        this.verticalStripe = true;
        this.applyKindOverlay();
        // Rotating by 90 turns the stripe overlay vertical.
        this.overlay.rotation = 90.0f;
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        super.drawBitmap(canvas);
        // hasCoin must be set through setCoin; setting the field directly leaves coinIcon null.
        if (this.hasCoin) {
            this.coinIcon.draw(canvas);
        }
        if (this.overlay != null) {
            this.overlay.draw(canvas);
        }
    }
}
