/*
 * A square board widget that draws its fill, a black outline and an optional piece sprite, and
 * passes taps to the owning FloodBoard unless it is locked. It keeps a base label, color and image
 * from construction and a current label, image and fill. The board changes the current values
 * through assignLabel and highlight and restores them through resetCell. The four public visited
 * flags are scratch state for the board's flood passes, one per line direction.
 */
package puzzle.flood;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.ui3.Sprite;
import app.ui2.ListDialog;
import app.ui2.Widget;

public class BoardCell extends Widget {
    /**
     * Drawing rectangle in local coordinates, computed once in the constructor from the cell's
     * place on the grid.
     */
    private float top, left, right, bottom;
    public int row, col;
    private Paint fillPaint, borderPaint;
    private Sprite image;
    private Sprite baseImage;
    public int label;
    private int baseLabel;
    private boolean locked;
    private int baseColor;

    //
    // Flood algorithm variables
    //
    public boolean visitedHorizontal;
    public boolean visitedVertical;
    public boolean visitedDiagonal;
    public boolean visitedAntiDiagonal;

    public BoardCell(ListDialog parent, int cellWidth, int row, int rows, int col, int cols,
                     int label, int baseColor, Sprite baseImage, boolean locked) {
        super(parent, cellWidth, cellWidth);

        this.row = row; this.col = col;
        this.baseLabel = label;
        this.label = label;
        this.baseColor = baseColor;
        this.baseImage = baseImage;
        this.image = baseImage;
        this.locked = locked;

        // create basic stroker for board cell
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(scale);
        borderPaint.setColor(Color.BLACK);

        // Cells in the first column or row start one stroke width outside, and all but the last
        // column and row stop one stroke width short, so neighbouring outlines overlap. For
        // example, with width 100 and scale 2, a middle cell spans 0 to 98 and a first-column cell
        // spans -2 to 98.
        left = (col == 0 ? -scale : 0);
        top = (row == 0 ? -scale : 0);
        right = width - (col == cols-1 ? 0 : scale);
        bottom = height - (row==rows-1 ? 0 : scale);

        //
        // Set fill paint
        //
        fillPaint = new Paint();
        fillPaint.setColor(baseColor);
    }

    @Override
    public void draw(Canvas c) {
        c.drawRect(left, top, right, bottom, fillPaint);
        c.drawRect(left, top, right, bottom, borderPaint);

        if (image != null) {
            // draw cell image
            image.draw(c);
        }
    }

    @Override
    public void onTap(float x, float y) {
        // Locked cells ignore taps entirely, without the click sound.
        if (locked) return;

        // play button press
        app.musicPlayer.play(SoundPlayer.click);

        // forward callback to FloodBoard
        FloodBoard board = (FloodBoard)parent;
        // The cast requires the parent dialog to be a FloodBoard.
        board.onCellClicked(this);
    }

    @Override
    public void update(double dt) {
    }

    /**
     * Replaces only the fill with a fixed highlight color; the label and image stay as they are.
     */
    public void highlight() {
        fillPaint.setColor(0x6600ff00);
    }

    /**
     * Undoes any assignLabel or highlight by restoring the values given at construction.
     */
    public void resetCell() {
        this.label = baseLabel;
        this.image = baseImage;
        fillPaint.setColor(baseColor);
    }

    public void assignLabel(int label, int color, Sprite image) {
        this.label = label;
        this.image = image;
        fillPaint.setColor(color);
    }
}
