package me.pou.apq.game.petwalk;

import app.ui3.Sprite;

/**
 * Sprite with bitmap filtering enabled and a score field.
 */
public class PetWalkSprite extends Sprite {
    public int score;

    public PetWalkSprite() {
        super(null);
        enableFiltering();
    }
}
