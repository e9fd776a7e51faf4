/*
 * Wraps one mutable int; PetWalkPlayer keeps one as pendingMove, null when none.
 */
package me.pou.apq.game.petwalk;

public class PetWalkIndex {

    public int index;

    public PetWalkIndex(int index) {
        this.index = index;
    }
}
