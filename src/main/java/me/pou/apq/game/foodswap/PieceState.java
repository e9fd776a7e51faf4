/*
 * Pairs a sprite with selection, swap, fall, match and removal flags; the constructor turns on
 * filtering for the sprite it is given.
 */
package me.pou.apq.game.foodswap;

import app.ui3.Sprite;

public class PieceState {
    public boolean selected;
    public boolean swapping;
    public boolean falling;
    public boolean matched;
    public boolean removed;
    public Sprite sprite;

    public PieceState(Sprite sprite) {
        this.sprite = sprite;
        sprite.enableFiltering();
    }
}
