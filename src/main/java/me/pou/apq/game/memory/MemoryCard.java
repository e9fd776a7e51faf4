/*
 * Implements a card sprite that flips between a back image and a front image with a food bitmap
 * drawn over it, using the sign of its horizontal scale as the flip state. reveal and hide set a
 * positive or negative target scale. animate steps the scale and swaps the bitmap and face alpha
 * once scaleX changes sign. An optional deadline hides the card again.
 */
package me.pou.apq.game.memory;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.shop2.ItemSlot;

import app.food.FoodItem;

import app.ui3.Sprite;

public class MemoryCard extends Sprite {

    /**
     * Holds the x scale passed to setScale; reveal aims scaleX at +flipSpeed and hide aims it at
     * -flipSpeed.
     */
    private float flipSpeed;
    private boolean flipping;
    private boolean revealing;
    public ItemSlot symbol;
    private Bitmap backBitmap;
    private Bitmap frontBitmap;
    private Sprite faceSprite;
    private double autoHideTime;
    public boolean previewed;
    public boolean matched;

    public MemoryCard(Bitmap backBitmap, Bitmap frontBitmap, float scale) {
        super(null);

        this.backBitmap = backBitmap;
        this.frontBitmap = frontBitmap;

        faceSprite = new Sprite(null);
        faceSprite.enableFiltering();

        // Must run before resetCard, which reads flipSpeed; otherwise the card would start at
        // scale zero.
        setScale(scale, scale);
        resetCard();

        enableFiltering();
    }

    public void hide() {
        flipping = true;
        revealing = false;
        targetScaleX = -flipSpeed;
        autoHideTime = 0;
    }

    public void reveal(double hideAfter) {
        flipping = true;
        revealing = true;
        targetScaleX = flipSpeed;
        // Zero means no auto-hide; a positive value is the game time after which animate calls
        // hide.
        autoHideTime = hideAfter;
    }

    public void resetCard() {
        setBitmap(backBitmap);
        faceSprite.setAlpha(0);
        flipping = false;
        symbol = null;
        // A negative scale marks a face-down card, which matches the sign test in animate.
        scaleX = targetScaleX = -flipSpeed;
        autoHideTime = 0;
        matched = false;
        previewed = false;
    }

    public void assignSymbol(ItemSlot symbol) {
        this.symbol = symbol;
        // The cast requires every assigned symbol to be a FoodItem.
        FoodItem food = (FoodItem) symbol;
        faceSprite.setBitmap(food.getBitmap());
        faceSprite.setPosition(halfWidth, halfHeight);
    }

    public void animate(double time) {
        stepScale();

        // swap the face once the flip passes the edge-on point
        if (flipping) {
            if (revealing) {
                if (scaleX > 0) {
                    flipping = false;
                    setBitmap(frontBitmap);
                    faceSprite.setAlpha(255);
                }
            } else {
                if (scaleX < 0) {
                    flipping = false;
                    setBitmap(backBitmap);
                    faceSprite.setAlpha(0);
                }
            }
        }

        if (autoHideTime > 0) {
            if (time > autoHideTime) {
                autoHideTime = 0;
                hide();
            }
        }
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        super.drawBitmap(canvas);
        faceSprite.draw(canvas);
    }

    @Override
    public void setScale(float sx, float sy) {
        super.setScale(sx, sy);
        flipSpeed = sx;
    }
}
