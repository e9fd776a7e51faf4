/*
 * One Sudoku cell with up to nine digit sprites, one slot per digit, and a highlight paint. With a
 * single digit, the cell shows it large as its value; with several, each is drawn small in a 3x3
 * pencil-mark pattern. setValue and clearCandidate switch sprites between the two layouts whenever
 * the count crosses one. reset must run before any method that reads digitSprites, because the
 * array is created there. The paint colour follows conflicted and sameDigit, using the shared grid
 * colours.
 */
package me.pou.apq.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import me.pou.apq.App;
import me.pou.apq.game.CoinSprites;
import app.ui3.OutlinedText;

public class SudokuCell {
	private OutlinedText[] digitSprites;
	private CoinSprites grid;
	/**
	 * conflictCount is how many times a conflicting neighbour has been counted against this cell.
	 */
	public int row, column, conflictCount;
	/**
	 * highlighted is set when the cell is left holding a single digit shown as its value; given
	 * marks a puzzle clue.
	 */
	public boolean sameDigit, matchesSelected, conflicted, given, highlighted;
	private float cellWidth, cellHeight, drawX, drawY;
	private boolean hasContent;
	private RectF bounds;
	private Paint paint;

	public SudokuCell(CoinSprites grid, int row, int column, float cellWidth, float cellHeight, RectF bounds) {
		this.grid = grid;
		this.row = row;
		this.column = column;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.bounds = bounds;
		paint = new Paint();
	}
	
	/**
	 * Offsets are measured from the point the cell is translated to. In small mode, digits 1/4/7
	 * shift left by 0.3 of the cell width, 2/5/8 stay centred and 3/6/9 shift right; rows follow
	 * the same pattern vertically. Example: digit 6 goes to the right of the middle row.
	 */
	private void layoutCandidate(final OutlinedText candidate, final int digit, final boolean small) {
		final float padHorizontal, padVertical;
		candidate.setTextSize(small ? 14 : 38);
		if (small) {
			switch (digit) {
			case 1:
			case 4:
			case 7:
				padHorizontal = -(cellWidth * .3f);
				break;
			case 2:
			case 5:
			case 8:
				padHorizontal = 0;
				break;
			default:
				padHorizontal = cellWidth * .3f;
				break;
			}
			// Digits 1-3 form the top row, 4-6 the middle row and 7-9 the bottom row.
			if (digit < 4) {
				padVertical = -(cellHeight * .3f);
			} else if (digit >= 4 && digit < 7) {
				padVertical = 0;
			} else {
				padVertical = cellHeight * .3f;
			}
			candidate.setPosition(padHorizontal, padVertical + (App.uiScaleX * 5));
		} else {
			candidate.setPosition(0, (App.uiScaleX * 15));
		}
	}
	
	public void setValue(int digit, boolean fromUser) {
		final boolean previousCandidateWasEmpty;
		int candidateCount = countCandidates();
		previousCandidateWasEmpty = candidateCount == 0;
		// Before a second digit is added, a lone large digit is shrunk to pencil-mark layout.
		// candidateCount is reused here to hold that digit.
		if (candidateCount == 1) {
			candidateCount = getFirstCandidate();
			layoutCandidate(digitSprites[candidateCount - 1], candidateCount, true);
		}
		final OutlinedText candidate;
		// A fresh sprite replaces any existing one in this digit's slot. Clue digits get a thicker
		// outline (8 versus 3).
		candidate = new OutlinedText("" + digit, 36f, 0xffffffff, given ? 8 : 3, 0xff000000, App.getFont());
		candidate.setAlign(Paint.Align.CENTER);
		layoutCandidate(candidate, digit, !previousCandidateWasEmpty);
		digitSprites[digit - 1] = candidate;
		// Only a digit placed in an empty cell makes it a value; any added digit beyond the first
		// turns the highlight off. hasContent is already true whenever the cell was not empty.
		if (previousCandidateWasEmpty) {
			highlighted = hasContent = true;
		} else {
			highlighted = false;
		}
		if (highlighted) {
			updateColor(digit);
		}
		// The selection mark appears only when the user fills an empty cell.
		matchesSelected = fromUser && previousCandidateWasEmpty;
	}

	public void setPosition(float x, float y) {
		// Positions are truncated to whole pixels.
		drawX = (int)x;
		drawY = (int)y;
	}
	
	public void draw(Canvas c) {
		if (!hasContent) {
			return;
		}
		c.save();
		c.translate(drawX, drawY);
		if (matchesSelected) {
			// The shared bounds rectangle is filled with the current paint behind the digits.
			c.drawRect(bounds, paint);
		}
		for (OutlinedText sprite : digitSprites) { 
			if (sprite != null) {
				sprite.draw(c);
			}
		}
		c.restore();
	}
	
	public int countCandidates() {
		int result = 0;
		for (int i = 0; i < 9; ++i) {
			if (digitSprites[i] != null) {
				++result;
			}
		}
		return result;
	}
	
	public int getFirstCandidate() {
		for (int i = 0; i < 9; ++i) {
			if (digitSprites[i] != null) {
				return i + 1;
			}
		}
		return 0;
	}
	
	public boolean hasCandidate(int digit) {
		return digitSprites[digit - 1] != null;
	}
	
	/**
	 * The loop stops at the second digit found, and an empty cell returns false.
	 */
	public boolean isSingleCandidate() {
		boolean matchedSomething = false;
		for (int i = 0; i < 9; ++i) {
			if (digitSprites[i] != null) {
				if (matchedSomething) {
					return false;
				} else {
					matchedSomething = true;
				}
			}
		}
		return matchedSomething;
	}
	
	public void clearCandidate(int digit) {
		digitSprites[digit - 1] = null;
		int candidateCount = countCandidates();
		// If one digit remains, it is enlarged back to value layout and recoloured. Example:
		// clearing 5 from {2, 5} leaves 2 large and highlighted.
		if (candidateCount == 1) {
			int firstCandidate = getFirstCandidate();
			layoutCandidate(digitSprites[firstCandidate - 1], firstCandidate, false);
			updateColor(firstCandidate);
		}
		matchesSelected = false;
		highlighted = candidateCount == 1;
		// The cell stops drawing once it has no digits.
		hasContent = candidateCount > 0;
	}

	public void reset(boolean given) {
		this.given = given;
		sameDigit = conflicted = matchesSelected = highlighted = hasContent = false;
		conflictCount = 0;
		// A new array drops every digit sprite.
		digitSprites = new OutlinedText[9];
		updateColor(0);
	}
	
	public void setConflicted(boolean b) {
		conflicted = b;
		if (highlighted) {
			updateColor(0);
		}
	}
	
	public void setSameDigit(boolean b) {
		this.sameDigit = b;
		if (highlighted) {
			updateColor(0);
		}
	}
	
	public void updateColor(int digit) {
		// Passing 0 means use this cell's own digit, and it is looked up only on the branch that
		// indexes colors. Subtracting 0x1000000 lowers the alpha byte by one; for example
		// 0xff123456 becomes 0xfe123456. Conflicts show red and everything else grey.
		if (digit == 0 && !conflicted && sameDigit) {
			digit = getFirstCandidate();
		}
		paint.setColor(conflicted ? 0xffff0000 : sameDigit ? grid.colors[digit - 1] - 0x1000000 : 0xffaaaaaa);
	}
}
