package me.pou.apq.game.petwalk;

import app.ui3.Sprite;

/**
 * Sprite with bitmap filtering enabled and the row it stands on.
 */
public class PetWalkSprite extends Sprite {
    public int row;

    public PetWalkSprite() {
        super(null);
        enableFiltering();
    }

    /** Sets the rotation at once, with no easing. */
    public void setRotation(float degrees) {
        setTargetRotation(degrees);
    }
}
