/*
 * Generates 9x9 Sudoku grids stored as a flat array in which 0 marks an empty cell. generate first
 * fills every cell with random candidates, wiping the grid and starting over whenever a cell has
 * no digit left. It then blanks random cells, keeping a removal only if a copy of the board can
 * still be completed by repeatedly placing cells that have a single candidate. Every read and
 * write goes through getCell and setCell with index y*9+x, and candidates come from the values
 * already in the cell's x-line, y-line and 3x3 box.
 */
package me.pou.apq.game.sudoku;

import java.util.ArrayList;

public class SudokuBoard {

    /**
     * Index is y*9+x, and 0 means empty; setCell only writes values 0 to 9.
     */
    public int[] cells = new int[81];

    /**
     * Works on a copy, so this board is never changed. Each pass places every cell that has
     * exactly one candidate. If a whole pass places nothing before the grid is full, the result is
     * false, and a cell with no candidate left also ends that way.
     */
    private boolean solve() {
        if (isFull()) return true;
        SudokuBoard copy = copy();
        while (!copy.isFull()) {
            boolean single = false;
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    if (copy.getCell(x, y) != 0) continue;
                    ArrayList<Integer> candidates = copy.getCandidates(x, y);
                    if (candidates.size() == 1) {
                        int r = (int) (Math.random() * candidates.size());
                        int v = candidates.get(r);
                        copy.setCell(v, x, y);
                        single = true;
                    }
                }
            }
            if (!single) return false;
        }
        return true;
    }

    /**
     * Cells are visited with x in the outer loop and y in the inner loop, so every choice is
     * limited by the cells placed before it. A dead end clears the whole board, preset cells
     * included, and the fill restarts from scratch.
     */
    private void fillRandom() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y) != 0) continue;
                ArrayList<Integer> candidates = getCandidates(x, y);
                if (candidates.size() < 1) {
                    clear();
                    fillRandom();
                    return;
                }
                int r = (int) (Math.random() * candidates.size());
                int v = candidates.get(r);
                setCell(v, x, y);
            }
        }
    }

    /**
     * Returns null for coordinates off the grid, otherwise the digits 1 to 9 in ascending order
     * that are absent from the cell's x-line, y-line and box. For example, x=7, y=4 gives box
     * 1*3+2=5.
     */
    private ArrayList<Integer> getCandidates(int x, int y) {
        if (x < 0 || x > 8) return null;
        if (y < 0 || y > 8) return null;
        int box = (y / 3) * 3 + x / 3;
        ArrayList<Integer> row = getRowValues(x);
        ArrayList<Integer> col = getColumnValues(y);
        ArrayList<Integer> bx = getBoxValues(box);
        ArrayList<Integer> result = new ArrayList<>();
        for (int v = 1; v < 10; v++) {
            if (row.contains(v) || col.contains(v) || bx.contains(v)) continue;
            result.add(v);
        }
        result.size();
        return result;
    }

    private boolean isFull() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y) == 0) return false;
            }
        }
        return true;
    }

    private int getCell(int x, int y) {
        if (x >= 0 && x <= 9) {
            if (y >= 0 && y <= 9) {
                return cells[y * 9 + x];
            }
        }
        return 0;
    }

    /**
     * The box number maps back to its top-left corner, so box 5 starts at x=6, y=3, the inverse of
     * the formula in getCandidates.
     */
    private ArrayList<Integer> getBoxValues(int box) {
        if (box < 0 || box > 8) return null;
        ArrayList<Integer> result = new ArrayList<>();
        int startX = (box % 3) * 3;
        int startY = (box / 3) * 3;
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                int px = startX + x;
                int py = startY + y;
                if (getCell(px, py) != 0) {
                    result.add(getCell(px, py));
                }
            }
        }
        return result;
    }

    /**
     * Collects the non-zero values of the nine cells that share this y.
     */
    private ArrayList<Integer> getColumnValues(int y) {
        if (y < 0 || y > 8) return null;
        ArrayList<Integer> result = new ArrayList<>();
        for (int x = 0; x < 9; x++) {
            if (getCell(x, y) != 0) {
                result.add(getCell(x, y));
            }
        }
        return result;
    }

    /**
     * Collects the non-zero values of the nine cells that share this x.
     */
    private ArrayList<Integer> getRowValues(int x) {
        if (x < 0 || x > 8) return null;
        ArrayList<Integer> result = new ArrayList<>();
        for (int y = 0; y < 9; y++) {
            if (getCell(x, y) != 0) {
                result.add(getCell(x, y));
            }
        }
        return result;
    }

    // Clears random cells while the board stays solvable by single candidates;
    // gives up after 81 tries in a row without a successful removal.
    private void removeCells(float ratio) {
        int limit = 0;
        while (ratio > 1 - getEmptyRatio()) {
            // Picking a cell that is already empty also counts as one of the 81 tries.
            limit++;
            if (limit > 81) return;
            int x = (int) (Math.random() * 9);
            int y = (int) (Math.random() * 9);
            int v = getCell(x, y);
            if (v == 0) continue;
            setCell(0, x, y);
            // Only the board's completion by single candidates is checked, and the board is
            // restored if that check fails.
            if (!solve()) {
                setCell(v, x, y);
            } else {
                limit = 0;
            }
        }
    }

    /**
     * Out-of-range coordinates or values are ignored without any error.
     */
    private void setCell(int v, int x, int y) {
        if (x < 0 || x > 8) return;
        if (y < 0 || y > 8) return;
        if (v < 0 || v > 9) return;
        cells[y * 9 + x] = v;
    }

    public SudokuBoard copy() {
        SudokuBoard board = new SudokuBoard();
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                board.setCell(getCell(x, y), x, y);
            }
        }
        return board;
    }

    /**
     * The argument is the fraction of cells to keep filled. For example, 0.5 passes 0.5 to
     * removeCells, which stops once 41 cells are empty, since 40/81 is about 0.494 and 41/81 is
     * about 0.506. Removal may stop early.
     */
    public void generate(float fullRatio) {
        fillRandom();
        removeCells(1 - fullRatio);
    }

    public int countEmpty() {
        int count = 0;
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (getCell(x, y) == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the fraction of filled cells, so 81 filled cells give 1.0 and an empty board gives
     * 0.
     */
    public float getEmptyRatio() {
        float count = 81 - countEmpty();
        return count / 81;
    }

    public void clear() {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                setCell(0, x, y);
            }
        }
    }

    /**
     * Applies the same single-candidate passes as solve, but to this board itself. It stops when a
     * pass makes no progress, so the board can be left with empty cells.
     */
    public void fillSingles() {
        while (!isFull()) {
            boolean changed = false;
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    if (getCell(x, y) != 0) continue;
                    ArrayList<Integer> candidates = getCandidates(x, y);
                    if (candidates.size() == 1) {
                        int r = (int) (Math.random() * candidates.size());
                        int v = candidates.get(r);
                        setCell(v, x, y);
                        changed = true;
                    }
                }
            }
            if (!changed) return;
        }
    }
}
