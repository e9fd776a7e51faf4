/*
 * Runs a Sudoku round. resetGame generates a puzzle and its filled solution into 81 cells, and
 * touches toggle digits in them. Tapping a number pad selects a digit; tapping a cell then adds or
 * removes that digit. After each change, conflict counts along the cell's row, column and 3x3
 * block are updated, and a digit placed once in every block gets its own colour; remainingCells is
 * adjusted too. When remainingCells reaches 0, checkSolved compares the board with the solution
 * and pays coins, and updateLogic ends the game once time passes winTime. The board is drawn
 * translated to boardLeft/boardTop and scaled by boardScale, and touches are mapped back through
 * cellStepX/cellStepY.
 */
package me.pou.apq.game.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.callback.Callback;
import app.callback.CanvasDrawer;
import app.games.GameSave;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import me.pou.apq.App;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;
import app.game2.PetState;
import app.audio.SoundPlayer;
import app.ui3.Sprite;

public class SudokuView extends GameView {
	private SudokuCell[] cells;
	private Sprite gridSprite, arrowSprite;
	private Paint backgroundPaint;
	private double nextMessageTime, nextTimerUpdate, winTime;
	private SudokuLevelButton[] numberPads;
	private float cellWidth, cellHeight, boardWidth, boardLeft, boardRight, boardTop, boardBottom, cellStepX, cellStepY, gridHeight, totalHeight, padAreaHeight, boardScale;
	private int columns, rows;
	private Counter[] solution;
	private SudokuBoard generator;
	private int remainingCells;
	private boolean solved;
	private CoinSprites grid;
	private SudokuLevelButton selectedPad;
	private int cellCount;

	public SudokuView(App g, PetState p, GameSave highScore) {
		super(g, p, highScore);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xffDDDDDD);
		columns = rows = 9;
		// This simplifies to (480*scale - 10)/9. Nine cells plus 10 pixels of grid lines fill
		// exactly boardWidth.
		cellWidth = cellHeight = ((480 - 10/scale)/9)*scale;
		boardWidth = 480*scale;
		final float bitmapWidth = (float)Math.ceil(boardWidth);
		final float bitmapHeight = 4f + boardWidth;
		padAreaHeight = cellHeight * 1.15f;
		totalHeight = padAreaHeight + bitmapHeight;
		gridSprite = new Sprite(MiscUtils.drawToBitmap((int)Math.ceil(bitmapWidth), (int)Math.ceil(bitmapHeight), new CanvasDrawer() {
			@Override
			public void draw(Canvas canvas) {
				Paint pen = new Paint();
				pen.setStyle(Paint.Style.STROKE);
				pen.setStrokeWidth(2);
				final float w = getBoardWidth(SudokuView.this);
				// top line
				canvas.drawLine(0, 1, w, 1, pen);
				// Each step is one cell plus a 1-pixel line, and horizontal lines start 2 pixels
				// down, below the top line. At i = 3 and 6, block lines are drawn 4 wide with an
				// extra half-pixel shift. The width drops back to 1 at i = 4 and 7.
				float x = getCellWidth(SudokuView.this) + 0.5f, y = 2 + getCellHeight(SudokuView.this) + 0.5f;
				for (int i = 1; i < 9; ++i) {
					if (i == 3 || i == 6) {
						pen.setStrokeWidth(4);
						x += 0.5f;
						y += 0.5f;
					} else if (i == 1 || i == 4 || i == 7) {
						pen.setStrokeWidth(1);
					}
					canvas.drawLine(x, 0, x, bitmapHeight, pen);
					canvas.drawLine(0, y, w, y, pen);
					x += getCellWidth(SudokuView.this) + 1;
					y += getCellHeight(SudokuView.this) + 1;
				}
				pen.setStrokeWidth(2);
				canvas.drawLine(0, y + 1, w, y + 1, pen);
			}
		})).enableFiltering();
		// When this callback runs, highlighted cells and the pads are recoloured so they pick up
		// the current grid colours.
		grid = new CoinSprites(g, settings, 9, cellWidth, false, false, false, false, new Callback() {
			@Override
			public void onDone() {
				for (SudokuCell cell : getCells(SudokuView.this)) {
					if (cell.highlighted) {
						cell.updateColor(0);
					}
				}
				for (SudokuLevelButton pad : getNumberPads(SudokuView.this)) {
					pad.setColorIndex(pad.colorIndex);
				}
			}
		});
		float pupilScale = padAreaHeight * 0.43f;
		numberPads = new SudokuLevelButton[9];
		for (int i = 0; i < 9; ++i) {
			numberPads[i] = new SudokuLevelButton(grid, 1 + i, pupilScale);
		}
		arrowSprite = new Sprite(MiscUtils.loadAssetBitmap("games/sudoku/arrow.png"));
		int halfWidth = (int)Math.ceil(cellWidth/2);
		int halfHeight = (int)Math.ceil(cellHeight/2);
		// All cells share one rectangle centred on the origin, because each cell is drawn
		// translated to its own centre.
		RectF rect = new RectF(-halfWidth, -halfHeight, halfWidth, halfHeight);
		cellCount = rows*columns;
		cells = new SudokuCell[cellCount];
		int index, row = 0, column = 0;
		for (int i = 0; i < cellCount; ++i) {
			index = i;
			cells[index] = new SudokuCell(grid, row, column, cellWidth, cellHeight, rect);
			// Cells are stored row-major, so index = row*9 + column.
			if (++column == columns) {
				column = 0;
				++row;
			} 
		}
		generator = new SudokuBoard();
	}
	
	/**
	 * These static accessors let the anonymous drawer and callback reach private fields.
	 */
	static SudokuLevelButton[] getNumberPads(SudokuView g) {
		return g.numberPads;
	}
	
	static float getBoardWidth(SudokuView g) {
		return g.boardWidth;
	}
	
	static float getCellWidth(SudokuView g) {
		return g.cellWidth;
	}
	
	static float getCellHeight(SudokuView g) {
		return g.cellHeight;
	}
	
	static SudokuCell[] getCells(SudokuView g) {
		return g.cells;
	}
	
	/**
	 * Maps 0-2 to 0, 3-5 to 3 and 6-8 to 6; getBlockEnd returns the last index of the same band.
	 * Example: row 4 gives rows 3 to 5.
	 */
	private int getBlockStart(int i) {
		if (i > 5) {
			return 6;
		}
		return i > 2 ? 3 : 0;
	}
	
	private int getBlockEnd(int i) {
		if (i < 3) {
			return 2;
		}
		return i < 6 ? 5 : 8;
	}
	
	/**
	 * Only a neighbour whose value is this digit counts, and both counts rise. The neighbour turns
	 * red on its first conflict, while the current cell is flagged by the caller after the full
	 * scan.
	 */
	private void addConflict(SudokuCell currentCell, SudokuCell conflictingCell, int digit) {
		if (conflictingCell.highlighted && conflictingCell.getFirstCandidate() == digit) {
			currentCell.conflictCount++;
			++conflictingCell.conflictCount;
			if (conflictingCell.conflictCount == 1) {
				conflictingCell.setConflicted(true);
			}
		}
	}
	
	/**
	 * Only the neighbour's count is lowered here; clearConflicts zeroes the current cell's count
	 * separately.
	 */
	private void removeConflict(SudokuCell currentCell, SudokuCell conflictingCell, int digit) {
		if (conflictingCell.conflicted && conflictingCell.getFirstCandidate() == digit) {
			conflictingCell.conflictCount--;
			if (conflictingCell.conflictCount == 0) {
				conflictingCell.setConflicted(false);
			}
		}
	}
	
	private void highlightConflicts(SudokuCell cell, final int digit) {
		int offset, i;
		offset = cell.row*9;
		for (i = 0; i < 9; ++i) {
			if (i != cell.column) {
				addConflict(cell, cells[offset + i], digit);
			}
		}
		for (i = 0; i < 9; ++i) {
			if (i != cell.row) {
				addConflict(cell, cells[i*9 + cell.column], digit);
			}
		}
		// A block cell that shares the row or column is visited twice and counted twice.
		// clearConflicts walks the same cells, so the neighbours' counts stay balanced.
		int offsetY = getBlockEnd(cell.row);
		int offsetX = getBlockStart(cell.column);
		int offsetX2 = getBlockEnd(cell.column);
		for (i = getBlockStart(cell.row); i <= offsetY; ++i) {
			offset = i*9;
			for (int j = offsetX; j <= offsetX2; ++j) {
				if (i == cell.row && j == cell.column) {
					continue;
				}
				addConflict(cell, cells[offset + j], digit);
			}			
		}
		if (cell.conflictCount > 0) {
			cell.setConflicted(true);
		}
	}
	
	private void clearConflicts(SudokuCell cell, final int digit) {
		int offset, i;
		offset = cell.row*9;
		for (i = 0; i < 9; ++i) {
			if (i != cell.column) {
				removeConflict(cell, cells[offset + i], digit);
			}
		}
		for (i = 0; i < 9; ++i) {
			if (i != cell.row) {
				removeConflict(cell, cells[i*9 + cell.column], digit);
			}
		}
		int offsetY = getBlockEnd(cell.row);
		int offsetX = getBlockStart(cell.column);
		int offsetX2 = getBlockEnd(cell.column);
		for (i = getBlockStart(cell.row); i <= offsetY; ++i) {
			offset = i*9;
			for (int j = offsetX; j <= offsetX2; ++j) {
				if (i == cell.row && j == cell.column) {
					continue;
				}
				removeConflict(cell, cells[offset + j], digit);
			}			
		}
		cell.conflictCount = 0;
		cell.setConflicted(false);
	}
	
	/**
	 * Every cell must hold exactly one digit equal to the solution's. On success, the score is the
	 * whole gameTime and every cell gets digit colouring and its mark. Coins are paid, the arrow
	 * is parked off-screen, and the game ends once time passes winTime, set 4 after.
	 */
	private void checkSolved() {
		for (int i = 0; i < 81; ++i) {
			final SudokuCell cell = cells[i];
			if (!cell.isSingleCandidate() || cell.getFirstCandidate() != solution[i].getValue()) {
				return;
			}
		}
		scoreCounter.setScore((int)gameTime);
		scoreText.setText(((SudokuStats) gameSave).getDifficultyName() + ": " + MiscUtils.formatDuration((int)gameTime));
		winTime = gameTime + 4;
		solved = true;
		for (int i = 0; i < 81; ++i) {
			SudokuCell cell = cells[i];
			cell.setSameDigit(true);
			cell.matchesSelected = true;
		}
		int reward = ((SudokuStats) gameSave).calculateReward(gameTime);
		setCoinsText(reward);
		addCoins(reward);
		app.soundPlayer.play(SoundPlayer.potion);
		arrowSprite.x = -viewWidth;
	}
	
	/**
	 * Each 3x3 block is scanned for value cells without conflicts holding this digit. A second
	 * match in any block aborts. The digit is marked complete only when all nine blocks gave one
	 * match; with eight, nothing changes.
	 */
	private void markDigitCompleted(int digit) {
		ArrayList<SudokuCell> match = new ArrayList<SudokuCell>();
		for (int i = 0; i < 9; i += 3) {
			for (int j = 0; j < 9; j += 3) {
				boolean matchedOneAlready = false;
				for (int y = i; y < i + 3; ++y) {
					final int offset = y*9;
					for (int x = j; x < j + 3; ++x) {
						final SudokuCell cell = cells[offset + x];
						if (cell.highlighted && !cell.conflicted && cell.getFirstCandidate() == digit) {
							if (matchedOneAlready) {
								return;
							}
							matchedOneAlready = true;
							match.add(cell);
						}
					}
				}
			}			
		}
		if (match.size() == 9) {
			for (SudokuCell cell : match) {
				cell.setSameDigit(true);
			}
		}
	}
	
	/**
	 * Removing or replacing one copy of a digit drops the completion colouring from all its
	 * copies.
	 */
	private void clearHighlightsForValue(int digit) {
		for (int i = 0; i < 81; ++i) {
			final SudokuCell cell = cells[i];
			if (cell.highlighted && cell.getFirstCandidate() == digit) {
				cell.setSameDigit(false);
			}
		}
	}
	
	@Override
	protected void layoutElements() {
		super.layoutElements();
		// The board sits 75*scale above the view bottom. If it would rise past topBound, it is
		// shrunk by available/needed height. Example: 800 available for 1000 needed gives
		// boardScale 0.8.
		boardBottom = viewHeight - (scale * 75);
		boardTop = boardBottom - totalHeight;
		if (boardTop < topBound) {
			boardScale = (boardBottom - topBound)/(boardBottom - boardTop);
			boardTop = topBound;
		} else {
			boardScale = 1;
		}
		float scaledWidth = boardWidth*boardScale;
		cellStepX = scaledWidth/columns;
		// The steps and gridHeight are in screen pixels and are used for touch mapping. Cell and
		// pad positions stay in unscaled board space, because draw applies the scale.
		cellStepY = (gridHeight = gridSprite.height*boardScale)/columns;
		boardLeft = centerX - scaledWidth/2;
		boardRight = viewWidth - boardLeft;
		// Each cell is positioned at its centre, advancing one cell plus a 1-pixel line each step.
		float y = 2 + (cellHeight * .5f), x;
		for (int i = 0; i < rows; ++i) {
			x = cellWidth * .5f;
			int offset = i*columns;
			for (int j = 0; j < columns; ++j) {
				cells[offset + j].setPosition(x, y);
				x += cellWidth + 1;
				if (j == 3 || j == 6) {
					x += 1;
				}
			}
			y += cellHeight + 1;
			if (i == 3 || i == 6) {
				y += 1;
			}
		}
		float padY = gridSprite.height + (cellWidth * .5f);
		// The grid width is cut into 18 half-steps, and pad i is centred at (2i+1)/18 of it, just
		// below the grid.
		float step = gridSprite.width/18;
		for (int i = 0; i < 9; ++i) {
			numberPads[i].setPosition((i * 2 + 1) * step, padY);
		}
		
		arrowSprite.y = totalHeight - arrowSprite.height;
	}
	
	@Override
	public void draw(Canvas c, float delta) {
		c.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
		// The board is drawn only while syncPaddles is null. Cell backgrounds and digits go first
		// so the grid lines lie over them.
		if (syncPaddles == null) {
			c.save();
			c.translate(boardLeft, boardTop);
			if (boardScale != 1) {
				c.scale(boardScale, boardScale);
			} 
			for (SudokuCell cell : cells) {
				cell.draw(c);
			}
			gridSprite.draw(c);
			for (SudokuLevelButton pad : numberPads) {
				pad.draw(c);
			}
			arrowSprite.draw(c);
			c.restore();
		}
		super.draw(c, delta);
	}
	
	@Override
	protected void resetGame() {
		super.resetGame();
		scoreText.text = ((SudokuStats) gameSave).getDifficultyName();
		setCoinsText(((SudokuStats) gameSave).calculateReward(0));
		boolean okay;
		// Generation repeats until it finishes without a StackOverflowError. remainingCells starts
		// as the number of empty puzzle cells. The solution is read from a copy after fillSingles,
		// leaving the puzzle itself untouched.
		do {
			okay = false;
			try {
				generator.clear();
				generator.generate(((SudokuStats) gameSave).getDifficultyFactor());
				remainingCells = generator.countEmpty();
				SudokuBoard filter = generator.copy();
				filter.fillSingles();
				solution = new Counter[81];
				for (int i = 0; i < 81; ++i) {
					solution[i] = new Counter(filter.cells[i]);
				}
				okay = true;				
			} catch (StackOverflowError e) {}
		} while (!okay);
		for (int i = 0; i < 81; ++i) {
			final SudokuCell cell = cells[i];
			int digit = generator.cells[i];
			cell.reset(digit != 0);
			// Clues are placed with fromUser false, so they get no selection mark.
			if (digit != 0) {
				cell.setValue(digit, false);
			}
		}
		for (SudokuLevelButton button : numberPads) {
			button.reset2();
		}
		selectedPad = null;
		// The arrow is parked off-screen. The message refresh starts at 1 and the reward refresh
		// at 60.
		arrowSprite.x = -viewWidth;
		nextMessageTime = 1;
		nextTimerUpdate = 60;
		solved = false;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
	}
	
	@Override
	protected int getNumUiCoins() {
		return 0;
	}
	
	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}
	
	@Override
	protected void onDrag(int pointer, float x, float y) {
		if (syncPaddles != null || y <= topBound) {
			return;
		}
		// y is made relative to boardTop before the pads follow the drag; x is passed on
		// unchanged.
		y -= boardTop;
		for (SudokuLevelButton pad : numberPads) {
			pad.updatePupils(x, y);
		}
	}
	
	@Override
	public boolean onTouch(int pointer, float x, float y) {
		// Every touch is consumed. The base class and the syncPaddles state take priority, and a
		// solved board ignores input.
		if (super.onTouch(pointer, x, y) || syncPaddles != null) {
			return true;
		}
		if (solved) {
			return true;
		}
		if (x <= boardLeft || x >= boardRight || y <= boardTop || y >= boardBottom) {
			return true;
		}
		if (y < boardTop + gridHeight) {
			if (selectedPad == null) {
				return true;
			}
			// Example: boardLeft 20, cellStepX 50 and x = 130 give column 2.
			final int column = (int)((x - boardLeft)/cellStepX);
			final int row = (int)((y - boardTop)/cellStepY);
			final SudokuCell cell = cells[column + row*columns];
			if (cell.given) {
				return true;
			}
			final int digit = selectedPad.level;
			// If the cell already holds the digit, it is removed. If it was the cell's value, its
			// conflicts and completion colouring are undone first and the cell counts as empty
			// again. Whatever digit then remains alone becomes the value and has its conflicts
			// applied.
			if (cell.hasCandidate(digit)) {
				if (cell.highlighted) {
					++remainingCells;
					if (cell.conflicted) {
						clearConflicts(cell, digit);
					}
					{
						if (cell.sameDigit) {
							clearHighlightsForValue(digit);
						}
					}
				}
				cell.clearCandidate(digit);
				if (cell.highlighted) {
					int lastCandidate = cell.getFirstCandidate();
					highlightConflicts(cell, lastCandidate);
					if (!cell.conflicted) {
						markDigitCompleted(lastCandidate);
					}
				}
				markDigitCompleted(digit);
			} else {
				// Adding a digit to a cell that shows a value turns that value into a pencil mark,
				// so its conflict and completion marks are undone first.
				if (cell.highlighted) {
					int lastCandidate = cell.getFirstCandidate();
					if (cell.conflicted) {
						clearConflicts(cell, lastCandidate);
					}
					if (cell.sameDigit) {
						clearHighlightsForValue(lastCandidate);
					}
				}
				cell.setValue(digit, true);
				// Only a first digit in an empty cell becomes a value, and only then does the
				// empty-cell count drop.
				if (cell.highlighted) {
					--remainingCells;
					highlightConflicts(cell, digit);
					if (!cell.conflicted) {
						markDigitCompleted(digit);
					}
				}
			}
			if (remainingCells == 0) {
				// check solved
				checkSolved();
			}
			app.soundPlayer.play(SoundPlayer.click);
		} else {
			// Pads share the grid's column step, so the same division picks the pad. Tapping the
			// selected pad again deselects it.
			final int numPadIndex = (int)((x - boardLeft)/cellStepX);
			final SudokuLevelButton selection = numberPads[numPadIndex];
			if (selectedPad != null) {
				// clear the marks of the previous selection
				for (SudokuCell cell : cells) {
					if (cell.matchesSelected) {
						cell.matchesSelected = false;
					}
				}
				// same digit pressed? => reset
				if (selectedPad == selection) {
					selectedPad = null;
				} else {
					selectedPad = selection;
				}
			} else {
				selectedPad = selection;
			}
			// When a pad ends up selected, every cell whose value is that digit is marked and the
			// arrow slides to the pad. Otherwise the arrow is parked off-screen.
			if (selectedPad == selection) {
				final int value = selection.level;
				for (final SudokuCell cell : cells) {
					if (cell.highlighted && cell.hasCandidate(value)) {
						cell.matchesSelected = true;
					} 
				}
				arrowSprite.setTargetX(selection.getCenterX());
			} else {
				arrowSprite.x = -viewWidth;
			}
			app.soundPlayer.play(SoundPlayer.click);
		}
		return true;
	}
	
	@Override
	public void updateLogic(double time) {
		for (SudokuLevelButton pad : numberPads) {
			pad.updateBlink(time);
		}
		if (!solved) {
			// While unsolved, the timer text refreshes every 1 time unit and the reward every 60.
			// After solving, only the wait for winTime runs.
			if (time > nextMessageTime) {
				nextMessageTime = time + 1;
				scoreText.setText(((SudokuStats) gameSave).getDifficultyName() + ": " + MiscUtils.formatDuration((int)gameTime));
			}
			if (time > nextTimerUpdate) {
				nextTimerUpdate = time + 60;
				setCoinsText(((SudokuStats) gameSave).calculateReward(time));
			}
		} else if (time > winTime) {
			endGame(true, me.pou.apq.App.getStringOrEmpty(me.pou.apq.R.string.game_you_win));
		}
	}

}
