/*
 * Holds one match that starts at a cell, with its index, timing and effect flags.
 */
package me.pou.apq.game.foodswap;

import java.util.ArrayList;

public class Match {
    public int count;
    public int index;
    public double time;
    public boolean verticalStripes;
    public boolean horizontalStripes;
    public boolean clearAll;
    public Food food;
    public Food other;
    public Cell cell;
    public ArrayList matches;

    public Match(int index, Cell cell) {
        this.index = index;
        this.cell = cell;
        // The food is captured at construction and does not follow later changes to the cell;
        // count starts at 1 for this cell.
        this.food = cell.food;
        this.count = 1;
    }
}
