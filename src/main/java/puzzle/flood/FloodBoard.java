/*
 * Runs one turn of a two-player board game. The constructor decodes the saved board from the match
 * message, reset builds a grid of BoardCells from it, and a tap on an empty cell places a
 * tentative piece for the local player. Each placement reruns resolveGroups, which looks for
 * straight lines of one label in four directions that reach minGroupSize and highlights them. The
 * next button turns the board into a new MatchState (win, tie or next turn) and the surrender
 * button into a give-up state. submitState then encodes the labels, sends them and locks the
 * board.
 */
package puzzle.flood;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.SoundPlayer;
import app.callback.ConfirmCallback;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.graphics.MiscUtils;
import app.game.MatchState;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import org.json.JSONObject;
import org.json.JSONStringer;

public class FloodBoard extends ListDialog {
    /**
     * Row-major grid: the cell at row r and column c sits at index r * cols + c. It is filled by
     * reset.
     */
    protected BoardCell[] cells;

    /**
     * Fill color per label. Index 0 is for empty cells and 1 and 2 are for the players; the local
     * player's index gets one value and the other index gets the other.
     */
    protected int[] labelColors;

    protected int rows;
    protected int cols;
    protected int cellCount;
    /**
     * True only while a tentative piece is placed, which is when the next button is drawn and can
     * be pressed.
     */
    protected boolean nextVisible;
    protected boolean locked;
    protected boolean solved;

    protected Sprite nextButton;
    protected Sprite surrenderButton;
    protected OutlinedText titleText;

    protected Sprite pieceImageOne;
    protected Sprite pieceImageTwo;
    protected Sprite activePieceImage;

    protected int cellSize;

    protected MatchState matchState;

    /**
     * Labels decoded from the match message, one per cell in row-major order; all zero when the
     * message is empty.
     */
    protected int[] savedLabels;

    /**
     * Set when the message does not fit this board; getPrevious then shows an error and leaves.
     */
    protected boolean loadFailed;

    /**
     * Shortest straight run of one label that counts as a completed group.
     */
    protected int minGroupSize;
    protected int levelIndex;

    public FloodBoard(App app, PetState gameData, AppView view, Screen parent,
               String title, int rows, int cols, int minGroupSize, int levelIndex,
               MatchState state) {
        super(app, gameData, view, parent, true, title);

        this.rows = rows; this.cols = cols;
        cellCount = rows * cols;
        this.minGroupSize = minGroupSize;
        this.levelIndex = levelIndex;

        this.matchState = state;
        // The board is read-only when it is not the local player's turn. The buttons are then
        // never created, so every later use of them sits behind a locked check or a null check.
        locked = !state.isMyTurn();

        if (state.isLowMoves()) {
            state.game.numMultiplayer.increment();
        }

        itemMargin = scale * 70f;
        itemGap = 0f;

        // Unscaled cell size shrinks with the column count, e.g. 6 columns give 75 and 7 give 64
        // by integer division.
        cellSize = 450 / cols;
        float px = cellSize * scale;
        float pillOffset = px / 2f;

        //
        // Load board player's images
        //
        pieceImageOne = new Sprite(null);
        pieceImageOne.enableFiltering();
        pieceImageTwo = new Sprite(null);
        pieceImageTwo.enableFiltering();

        Sprite opponentImage;

        // Player 1 draws with pieceImageOne and player 2 with pieceImageTwo. The local player's
        // sprite gets the rendered image and the opponent's sprite gets the opponent's bitmap.
        if (state.playerIndex == 1) {
            activePieceImage = pieceImageOne;
            opponentImage = pieceImageTwo;
        } else {
            activePieceImage = pieceImageTwo;
            opponentImage = pieceImageOne;
        }

        //
        // Load active player image
        //
        activePieceImage.setBitmap(MiscUtils.renderPageToBitmap(app.gameState, (int)px, (int)px));
        activePieceImage.setPosition(pillOffset, pillOffset);

        //
        // Load other player image
        //
        Bitmap bitmap = state.player.getBitmap(px);

        // Without an opponent bitmap a bundled icon is used, fitted to 80% of the cell size.
        if (bitmap == null) {
            // load pou image
            opponentImage.setBitmap(MiscUtils.loadAssetBitmap("pou/icon150.png"));
            float tmpSize = 0.8f * px;
            opponentImage.fitTo(tmpSize, tmpSize);
        } else {
            opponentImage.setBitmap(bitmap);
        }

        opponentImage.setPosition(pillOffset, pillOffset);

        //
        // Load text and other buttons
        //
        titleText = new OutlinedText(state.getStatusText(),
                30f, state.getStatusColor(),
                6f, Color.BLACK, app.font);
        titleText.setAlign(Paint.Align.CENTER);

        if (!locked) {
            surrenderButton = new Sprite(MiscUtils.loadAssetBitmap("icons/surrender.png"));
            nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next_green.png"));
            nextButton.enableFiltering();
        }

        savedLabels = new int[cellCount];

        labelColors = new int[3];
        labelColors[0] = 0;
        labelColors[1] = (state.playerIndex == 1 ? 0x6600aaff : 0x66ff0000);
        labelColors[2] = (state.playerIndex == 2 ? 0x6600aaff : 0x66ff0000);

        // The message is JSON with nR and nC for the size and pI for the labels as a string of
        // single digits; for a 2x2 board "0120" decodes to 0, 1, 2, 0.
        if (state.message != null && !state.message.equals("")) {
            try {
                JSONObject obj = new JSONObject(state.message);

                int nR = obj.getInt("nR");
                int nC = obj.getInt("nC");

                // A size mismatch or a wrong string length ends decoding early, so savedLabels
                // stays all zero and loadFailed is set.
                if (nR != rows || nC != cols) {
                    loadFailed = true;
                    return;
                }

                String labelString = obj.getString("pI");

                if (labelString.length() != cellCount) {
                    loadFailed = true;
                    return;
                }

                for (int i = 0; i < cellCount; i++) {
                    // Each character is parsed on its own, so a non-digit throws and is caught
                    // below, which also sets loadFailed.
                    savedLabels[i] = Integer.parseInt(""+labelString.charAt(i));
                }
            } catch (Exception e) {
                loadFailed = true;
            }
        }
    }

    //
    // Flood algorithm
    //
    private void floodAntiDiagonal(BoardCell cell, CellGroup group) {
        // Each flood pass follows one direction only. It stops at a cell already visited in that
        // direction, at an empty cell (label 0) or at a different label. This pass walks up-right
        // and down-left.
        if (cell.visitedAntiDiagonal || cell.label <= 0 || cell.label != group.label)
            return;

        group.cells.add(cell);
        cell.visitedAntiDiagonal = true;

        if (cell.row > 0 && cell.col < cols -1)
            floodAntiDiagonal(cells[(cell.row - 1) * cols + (cell.col + 1)], group);

        if (cell.row < rows - 1 && cell.col > 0)
            floodAntiDiagonal(cells[(cell.row + 1) * cols + (cell.col - 1)], group);
    }

    /**
     * Collects the contiguous run along the row, walking left and right.
     */
    private void floodHorizontal(BoardCell cell, CellGroup group) {
        if (cell.visitedHorizontal || cell.label <= 0 || cell.label != group.label)
            return;

        group.cells.add(cell);
        cell.visitedHorizontal = true;

        if (cell.col > 0)
            floodHorizontal(cells[(cell.row * cols) + (cell.col - 1)], group);
        if (cell.col < cols - 1)
            floodHorizontal(cells[(cell.row * cols) + (cell.col + 1)], group);
    }

    /**
     * Walks up-left and down-right.
     */
    private void floodDiagonal(BoardCell cell, CellGroup group) {
        if (cell.visitedDiagonal || cell.label <= 0 || cell.label != group.label)
            return;

        group.cells.add(cell);
        cell.visitedDiagonal = true;

        if (cell.row > 0 && cell.col > 0)
            floodDiagonal(cells[(cell.row - 1) * cols + (cell.col - 1)], group);

        if (cell.row < rows - 1 && cell.col < cols - 1)
            floodDiagonal(cells[(cell.row + 1) * cols + (cell.col + 1)], group);
    }

    /**
     * Walks up and down the column.
     */
    private void floodVertical(BoardCell cell, CellGroup group) {
        if (cell.visitedVertical || cell.label <= 0 || cell.label != group.label) return;

        group.cells.add(cell);
        cell.visitedVertical = true;

        if (cell.row > 0)
            floodVertical(cells[(cell.row - 1) * cols + cell.col], group);
        if (cell.row < rows - 1)
            floodVertical(cells[(cell.row + 1) * cols + cell.col], group);
    }

    /**
     * Finds every straight run in the four directions with at least minGroupSize cells, highlights
     * them, and returns true if any exists. For example, with minGroupSize 3 and a top row of
     * labels 1, 1, 1, the horizontal pass from the first cell collects all three cells and adds a
     * group.
     */
    protected boolean resolveGroups() {
        ArrayList groups = new ArrayList();
        CellGroup groupToAdd;
        BoardCell cell;

        int currentRowIndex;

        // The visited flags stay on the cells from the previous call, so they must be cleared here
        // or they would hide runs.
        for (int i = 0; i < cellCount; i++) {
            cell = cells[i];
            cell.visitedAntiDiagonal = false;
            cell.visitedDiagonal = false;
            cell.visitedVertical = false;
            cell.visitedHorizontal = false;
        }

        //
        // Group cells
        //
        for (int row = 0; row < rows; row++) {
            currentRowIndex = row * cols;

            for (int col = 0; col < cols; col++) {
                cell = cells[currentRowIndex + col];

                // A pass marks every cell of its run, so each run is collected once per direction,
                // starting from whichever of its cells the row-major scan reaches first.
                if (cell.label > 0) {
                    if (!cell.visitedHorizontal) {
                        groupToAdd = new CellGroup();
                        groupToAdd.label = cell.label;

                        floodHorizontal(cell, groupToAdd);

                        // Shorter runs are dropped, but their cells stay marked as visited for
                        // this direction.
                        if (groupToAdd.cells.size() >= minGroupSize)
                            groups.add(groupToAdd);
                    }

                    if (!cell.visitedVertical) {
                        groupToAdd = new CellGroup();
                        groupToAdd.label = cell.label;

                        floodVertical(cell, groupToAdd);

                        if (groupToAdd.cells.size() >= minGroupSize)
                            groups.add(groupToAdd);
                    }

                    if (!cell.visitedDiagonal) {
                        groupToAdd = new CellGroup();
                        groupToAdd.label = cell.label;

                        floodDiagonal(cell, groupToAdd);

                        if (groupToAdd.cells.size() >= minGroupSize)
                            groups.add(groupToAdd);
                    }

                    if (!cell.visitedAntiDiagonal) {
                        groupToAdd = new CellGroup();
                        groupToAdd.label = cell.label;

                        floodAntiDiagonal(cell, groupToAdd);

                        if (groupToAdd.cells.size() >= minGroupSize)
                            groups.add(groupToAdd);
                    }
                }
            }
        }

        // A cell that belongs to two groups is simply highlighted twice.
        if (groups.size() > 0) {
            Iterator it = groups.iterator();
            ArrayList cellsToRemove;

            while (it.hasNext()) {
                groupToAdd = (CellGroup)it.next();
                cellsToRemove = groupToAdd.cells;

                for (Object cellToRemove : cellsToRemove)
                    ((BoardCell) cellToRemove).highlight();
            }

            return true;
        }

        return false;
    }

    /**
     * Any earlier tentative piece is cleared first, so at most one cell differs from the saved
     * board. Tapping an empty cell gives it the local player's label, color and sprite and shows
     * the next button. Tapping a filled cell only hides the next button.
     */
    public void onCellClicked(BoardCell cell) {
        if (locked) return;

        resetCells();

        if (cell.label == 0) {
            cell.highlight();
            cell.assignLabel(matchState.playerIndex, labelColors[matchState.playerIndex], activePieceImage);
            // solved keeps this result until another tap reruns it, and it decides the win when
            // next is pressed.
            solved = resolveGroups();
            if (solved) app.musicPlayer.play(SoundPlayer.success);

            nextVisible = true;
            nextButton.setPulsing(true);
        } else {
            nextVisible = false;
            nextButton.setPulsing(false);
        }
    }

    /**
     * Restores every cell to its saved label and hides the next button. It uses nextButton, so it
     * is only reached on a board that was unlocked at construction.
     */
    protected void resetCells() {
        BoardCell cell;
        for (int i = 0; i < cellCount; i++) {
            cell = cells[i];
            cell.resetCell();
        }

        nextVisible = false;
        nextButton.setPulsing(false);
    }

    /**
     * Serializes the board into state.message in the same format the constructor parses, then
     * sends the match. The early return and the lock that follows stop a second press from
     * submitting twice.
     */
    private void submitState(final MatchState state) {
        try {
            if (locked) return;

            locked = true;

            String pieceIds = "";

            // Labels are appended as decimal text, one digit per cell while labels stay 0 to 2,
            // e.g. 0, 1, 2, 0 becomes "0120".
            for (int i = 0; i < cellCount; i++) {
                pieceIds = pieceIds + cells[i].label;
            }

            JSONStringer str = new JSONStringer();
            str.object().key("nR").value(rows)
                    .key("nC").value(cols)
                    .key("pI").value(pieceIds);
            str.endObject();

            state.message = str.toString();

            // WinCallback handles completion and GiveUpCallback is passed as the second callback.
            app.serverClient.submitMatch(state,
                    new WinCallback(this, state),
                    new GiveUpCallback(this, state));
        } catch (Exception e) {
            app.showToastAsync("Oups! Error occured...");
            // On failure the lock is lifted so the player can try again.
            locked = false;
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);

        titleText.draw(c);

        if (!locked) {
            surrenderButton.draw(c);

            if (nextVisible)
                nextButton.draw(c);
        }
    }

    /**
     * A board whose message failed to load goes straight back to the parent screen with an error
     * toast, instead of taking the normal back step.
     */
    @Override
    public void getPrevious() {
        if (loadFailed) {
            app.showToastAsync("Oups! Error occured!");
            view.showScreen(parent);
            return;
        }

        super.getPrevious();
    }

    @Override
    public boolean onTouch(float x, float y) {
        // A touch taken by the base dialog ends handling here.
        if (super.onTouch(x, y)) return false;

        if (locked) return true;

        // Surrender clears the tentative piece first, so the count and the submitted labels
        // reflect the saved board.
        if (surrenderButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            resetCells();

            int emptyCellCount = 0;

            for (int i = 0; i < cellCount; i++)
                if (cells[i].label == 0) emptyCellCount++;

            // Giving up counts as a loss only when at most half the cells are empty. With 9 cells,
            // 9 / 2 = 4, so 4 or fewer empty cells.
            boolean showLose = emptyCellCount <= (cellCount / 2);

            app.showYesNo(app.getString(R.string.game_giveup),
                    app.getString(R.string.game_giveup_text)+(showLose ? " "+app.getString(R.string.game_giveup_lose) : ""),
                    new ConfirmCallback() {
                        @Override
                        public void onResult(boolean enabled) {
                            if (!enabled) return;

                            // The state is copied, so matchState stays unchanged if the player
                            // declines or the submit fails.
                            MatchState state = new MatchState(matchState);
                            state.gaveUp = true;
                            state.finished = true;
                            if (showLose) {
                                // On a loss the opponent becomes the winner and turnCount is set
                                // to levelIndex.
                                state.winnerIndex = (state.playerIndex == 1 ? 2 : 1);
                                state.turnCount = levelIndex;
                            }
                            submitState(state);
                        }
                    });

            return false;
        }

        if (nextVisible && nextButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);

            MatchState state = new MatchState(matchState);

            // A group completed by this move wins outright.
            if (solved) {
                state.finished = true;
                state.winnerIndex = state.playerIndex;
            } else {
                // The count includes the tentative piece, because assignLabel already changed that
                // cell's label.
                int emptyCellCount = 0;
                int lastCellLabel;

                BoardCell lastCell = null;
                BoardCell currentCell;

                // count empty cells and remember the first one
                for (int i = 0; i < cellCount; i++) {
                    currentCell = cells[i];

                    if (currentCell.label == 0) {
                        emptyCellCount++;

                        if (lastCell == null)
                            lastCell = currentCell;
                    }
                }

                if (emptyCellCount == 0) {
                    // no cells left, it's a tie
                    state.finished = true;
                } else if (emptyCellCount == 1) {
                    // decide winner, one cell left
                    lastCellLabel = state.playerIndex == 1 ? 2 : 1;
                    // lastCell cannot be null here, because exactly one empty cell was counted and
                    // remembered.
                    lastCell.label = lastCellLabel;

                    // if the opponent's forced last piece completes a group, the opponent wins
                    if (resolveGroups()) {
                        state.finished = true;
                        state.winnerIndex = lastCellLabel;
                        state.turnCount = levelIndex;
                    } else {
                        // it's a tie
                        state.finished = true;
                    }
                } else {
                    // next turn
                    state.turnIndex = (state.playerIndex == 1) ? 2 : 1;
                }
            }

            // Every branch ends in a submission; the turn passes only when two or more cells
            // remain empty.
            submitState(state);
        }

        return false;
    }

    @Override
    public void hasGathered() {
        super.hasGathered();

        // These positions depend on the dialog bounds, so they are set here once layout is known.
        // The next button shares the surrender button's row.
        titleText.setPosition(centerX, bottom - (25f * scale));

        if (!locked) {
            surrenderButton.teleportTo(left + padding, bottom - (10f * scale) - surrenderButton.height);
            nextButton.teleportTo(right - padding - nextButton.width, surrenderButton.y);
        }
    }

    @Override
    public void update(double dt) {
        super.update(dt);
        // nextButton is null on a locked board.
        if (nextButton != null) nextButton.pulse(dt);
    }

    /**
     * Builds the cell widgets from savedLabels in row-major order and returns them as the dialog's
     * items. All cells with the same label share one sprite object.
     */
    @Override
    protected ArrayList reset() {
        cells = new BoardCell[cellCount];

        ArrayList itemList = new ArrayList();
        BoardCell cell; int label; int index;
        Sprite image;

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                index = (row * cols) + col;

                // A label of 1 or 2 selects that player's sprite and labelColors entry; 0 gives no
                // sprite.
                label = savedLabels[index];

                if (label == 0) {
                    image = null;
                } else {
                    image = (label == 1 ? pieceImageOne : pieceImageTwo);
                }

                cell = new BoardCell(this, cellSize, row, rows, col, cols,
                                label, labelColors[label], image, locked);
                itemList.add(cell);
                cells[index] = cell;
            }
        }

        return itemList;
    }
}
