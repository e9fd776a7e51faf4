/*
 * A FloodBoard game of 6 rows by 7 columns that needs 4 in a row and pays 40. Its only change is
 * turning a tap into a drop: the tapped cell's column is searched from the bottom for the first
 * empty cell, and that cell is handed to the board's own handling.
 */
package app.fourpous;

import app.game.MatchState;
import app.game2.PetState;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

import puzzle.flood.BoardCell;
import puzzle.flood.FloodBoard;

/**
 * Game 9: a board of 6 rows and 7 columns where a piece drops to the lowest empty cell of the
 * column tapped, and four in a row in any direction wins. Turns, saving and the reward work as on
 * the tic-tac board of game 8; a win pays 40 coins, twice that board's 20, as a game takes several
 * times as many moves.
 */
public class FourPousItemAction extends FloodBoard {

    public FourPousItemAction(App app, PetState data, AppView view, Screen parent, MatchState state) {
        super(app, data, view, parent, state.game.getGameType().getName(), 6, 7, 4, 40, state);
    }

    /**
     * A tap anywhere in a column places the piece on the lowest empty cell of that column. A full
     * column is passed on as it is, which takes back the piece placed this turn.
     */
    @Override
    public void onCellClicked(BoardCell cell) {
        // The piece placed earlier this turn is taken back first, so its cell counts as empty.
        resetCells();

        // Cells are stored row by row, so row r of column c is cells[r * cols + c]; for example,
        // the bottom cell of column 3 is 5 * 7 + 3 = 38, and a label of 0 marks it empty.
        for (int row = rows - 1; row >= 0; row--) {
            BoardCell target = cells[row * cols + cell.col];
            if (target.label == 0) {
                super.onCellClicked(target);
                return;
            }
        }

        super.onCellClicked(cell);
    }
}
