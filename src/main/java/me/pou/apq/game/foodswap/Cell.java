/*
 * Represents one board square, with its grid column and row, the Food it holds, goal marks, lock
 * and ice overlays, and many status flags. setFood links the food back to the cell. Overlays exist
 * only when created through setLocked, setIced and setSingle.
 */
package me.pou.apq.game.foodswap;

import android.graphics.Canvas;

import app.graphics.Counter;
import app.ui3.Sprite;

public class Cell extends Sprite {
    private BoardAssets assets;
    private Sprite mark;
    private Sprite lockOverlay;
    private Sprite iceOverlay;
    public int column;
    public int row;
    public Food food;
    public boolean singleGoal;
    public boolean doubleGoal;
    public boolean locked;
    public boolean iced;
    public boolean cleared;
    public boolean falling;
    public boolean exploding;
    public boolean bombed;
    public boolean striped;
    public boolean dirty;
    public boolean splashed;
    public boolean hidden;
    /**
     * Used by canSwap on empty cells, which swap only while this is below 6.
     */
    public Counter tally;
    public boolean marked;
    public boolean horizontalFour;
    public boolean verticalFour;
    public boolean crossMatch;
    public boolean fiveMatch;
    public boolean visitedRight;
    public boolean visitedDown;

    public Cell(BoardAssets assets, int column, int row) {
        super(null);
        this.assets = assets;
        this.column = column;
        this.row = row;
        this.tally = new Counter();
    }

    /**
     * An empty cell needs tally < 6; an occupied cell needs food that is neither rainbow nor
     * locked.
     */
    public boolean canSwap() {
        return !this.cleared
                && !this.iced
                && (this.food == null ? this.tally.get() < 6 : !this.food.rainbow && !this.food.locked) ;
    }

    /**
     * Iced or locked cells count as clearable whatever their food holds; otherwise food is read
     * without a null check, so it must be set.
     */
    public boolean canClear() {
        if (this.cleared) return false;
        if (this.iced || this.locked) return true;
        return !this.food.rainbow
                && !this.food.locked
                && !this.food.detonating;
    }

    public boolean isIdle() {
        return !this.cleared
                && !this.iced
                && !this.locked;
    }

    /**
     * The locked and iced flags must be set through setLocked and setIced, because setting them
     * directly leaves the overlay sprite null.
     */
    public void drawOverlays(Canvas canvas) {
        if (this.locked) {
            this.lockOverlay.draw(canvas);
        }
        if (this.iced) {
            this.iceOverlay.draw(canvas);
        }
    }

    public void clearGoal() {
        this.doubleGoal = this.singleGoal = false;
        this.mark = null;
    }

    public void reset3() {
        // Resets only goals, lock, ice, cleared, the bitmap, food and the overlays; the other
        // flags keep their values.
        this.singleGoal = this.doubleGoal = this.locked = this.iced = this.cleared = false;
        this.setBitmap(null);
        this.food = null;
        this.mark = this.lockOverlay = this.iceOverlay = null;
    }

    @Override
    public void drawBitmap(Canvas canvas) {
        super.drawBitmap(canvas);
        if (this.mark != null) {
            this.mark.draw(canvas);
        }
    }

    /**
     * The previous food's cell link is left unchanged.
     */
    public void setFood(Food food) {
        this.food = food;
        if (this.food != null) {
            this.food.cell = this;
        }
    }

    public void setIced(boolean iced) {
        this.iced = iced;
        if (this.iced) {
            this.iceOverlay = new Sprite(this.assets.iceImage);
            // The overlay is offset by size from the cell's position at call time and does not
            // follow the cell if it moves later.
            this.iceOverlay.setPosition(this.x + this.assets.size, this.y + this.assets.size);
        } else {
            this.iceOverlay = null;
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        if (this.locked) {
            this.lockOverlay = new Sprite(this.assets.lockImage);
            this.lockOverlay.setPosition(this.x + this.assets.size, this.y + this.assets.size);
        } else {
            this.lockOverlay = null;
        }
    }

    public void setSelected(boolean selected) {
        this.setBitmap(selected ? this.assets.selectedImage : null);
    }

    public void setSingle(boolean single) {
        this.singleGoal = single;
        // The two goal flags always end up opposite.
        this.doubleGoal = !this.singleGoal;
        if (this.mark == null) {
            this.mark = new Sprite(null);
        }
        this.mark.setBitmap(this.singleGoal ? this.assets.singleImage : this.assets.doubleImage);
        // The mark is placed at (size, size) without adding the cell's x and y, unlike the lock
        // and ice overlays.
        this.mark.setPosition(this.assets.size, this.assets.size);
    }
}
