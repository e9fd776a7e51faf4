/*
 * Runs a timed pipe-connecting puzzle on a square grid of ConnectTile cells stored row by row at
 * index cols * homeX + homeY. updateLogic builds each round: one straight line per row, line ends
 * swapped between neighbours, then everything erased except the endpoints. onDrag draws a path
 * from an endpoint through adjacent cells, cutting other paths it enters or retracting its own,
 * and onTouchUp copies links into the tiles' saved flags and ends the round once every cell is
 * linked. A shrinking bar times the game and each solved round refills part of it.
 */
package me.pou.apq.game.connect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

import app.audio.SoundPlayer;
import app.games.GameSave;
import app.game2.PetState;
import app.graphics.Counter;
import app.ui3.OutlinedText;

import app.callback.Callback;

public class ConnectView extends GameView {
	
	/**
	 * Drawn width of the green bar, easing toward timeLeft; both are pixels with screenWidth as
	 * full time.
	 */
	private float timerWidth;
	private float barTop;
	private float barBottom;
	private float timeLeft;
	private float timeDecrement;
	private float timeBonus;
	
	private boolean showTimer;
	private boolean roundPending;
	private boolean timerRunning;
	
	private CoinSprites board;
	private int rows = 5, cols = 5, cellCount;
	private float boardLeft, boardRight, boardTop, boardBottom;
	private float cellWidth, cellHeight, boardWidth, boardHeight;
	private float scale;
	private float scaledCellWidth, scaledCellHeight, scaledBoardWidth, scaledBoardHeight;
	private ConnectTile cells[];
	/**
	 * Row count the cells array was built for; rebuildBoard returns early when it already matches.
	 */
	private int builtSize;
	private ArrayList endpoints;
	/**
	 * Indexed by colour: the endpoint a path of that colour starts from, which spreadColor walks
	 * from.
	 */
	private ConnectTile endpointByColor[];
	private ConnectTile selected;
	private int selectedColor;
	
	private Paint bgPaint;
	private Paint greenPaint;
	private Paint redPaint;
	private OutlinedText timerText;
	private String roundLabel;
	private Counter score;
	
	public ConnectView(App app_, PetState settings_, GameSave gameUI) {
		super(app_, settings_, gameUI);
		
		// builtSize is still 0, so this builds the initial 5 by 5 grid; layout waits for
		// layoutElements.
		rebuildBoard(false);
		bgPaint = new Paint();
		bgPaint.setColor(0xff222222);
		greenPaint = new Paint();
		greenPaint.setColor(0xff00ff00);
		redPaint = new Paint();
		redPaint.setColor(0xff444444);
		timerText = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, 0xffffffff, 6, 0xff000000, app_.font);
		roundLabel = App.getStringOrEmpty(R.string.game_round);
		score = new Counter();
	}
	
	/**
	 * Sets the facing side flags from the row (homeX) and column (homeY) difference of two
	 * adjacent tiles. With updatePrev false the saved prev flags change too, which the round
	 * generator needs since it reads only those; drag handling passes true and leaves saving to
	 * onTouchUp.
	 */
	private void linkTiles(ConnectTile a, ConnectTile b, boolean updatePrev) {
		if (a.homeX > b.homeX) {
			b.south = true;
			a.north = true;
			if (!updatePrev) {
				b.prevSouth = true;
				a.prevNorth = true;
			}
		}
		else if (a.homeX < b.homeX) {
			a.south = true;
			b.north = true;
			if (!updatePrev) {
				a.prevSouth = true;
				b.prevNorth = true;
			}
		}
		if (a.homeY > b.homeY) {
			b.east = true;
			a.west = true;
			if (!updatePrev) {
				b.prevEast = true;
				a.prevWest = true;
			}
		}
		else if (a.homeY < b.homeY) {
			a.east = true;
			b.west = true;
			if (!updatePrev) {
				a.prevEast = true;
				b.prevWest = true;
			}
		}
	}
	
	private void unlinkTiles(ConnectTile a, ConnectTile b, boolean updatePrev) {
		if (a.homeX > b.homeX) {
			b.south = false;
			a.north = false;
			if (!updatePrev) {
				b.prevSouth = false;
				a.prevNorth = false;
			}
		}
		else if (a.homeX < b.homeX) {
			a.south = false;
			b.north = false;
			if (!updatePrev) {
				a.prevSouth = false;
				b.prevNorth = false;
			}
		}
		if (a.homeY > b.homeY) {
			b.east = false;
			a.west = false;
			if (!updatePrev) {
				b.prevEast = false;
				a.prevWest = false;
			}
		}
		else if (a.homeY < b.homeY) {
			a.east = false;
			b.west = false;
			if (!updatePrev) {
				a.prevEast = false;
				b.prevWest = false;
			}
		}
	}
	
	// Follows a path of the given color; direction codes: 1 = came from above, 2 = from the left, 3 = from below, 4 = from the right
	private void spreadColor(int color, ConnectTile tile, int fromDir, ConnectTile stopAt, boolean remove, boolean forceCheck, boolean unlinkAll, boolean useMaxRow) {
		// Each call steps through the first linked side other than the one it came from. Nothing
		// changes before stopAt unless remove starts true; at stopAt the link into it is cut
		// unless forceCheck is set, and remove turns on so every later link is cut. With useMaxRow
		// false, cuts also clear saved flags and strip colour from non-endpoint tiles. Example:
		// E-A-B-C, stopAt B, forceCheck true keeps E-A-B and cuts B-C, C losing its colour.
		ConnectTile next = null;
		int dir = 0;
		if (tile.north && fromDir != 1) {
			next = cells[cols * (tile.homeX - 1) + tile.homeY]; 
			dir = 3;
		}
		else if (tile.east && fromDir != 2) {
			next = cells[cols * tile.homeX + tile.homeY + 1]; 
			dir = 4;
		}
		else if (tile.south && fromDir != 3) {
			next = cells[cols * (tile.homeX + 1) + tile.homeY]; 
			dir = 1;
		}
		else if (tile.west && fromDir != 4) {
			next = cells[cols * tile.homeX + tile.homeY - 1]; 
			dir = 2;
		}
		// The walk ends at an uncoloured neighbour or one of another colour.
		if (next != null && next.colorIndex == color) {
			if (next == stopAt) {
				if (!forceCheck) {
					unlinkTiles(tile, next, useMaxRow);
					if (!useMaxRow && !next.active)
						next.colorIndex = -1;
				}
				remove = true;
			}
			else if (remove) {
				unlinkTiles(tile, next, useMaxRow);
				if (!useMaxRow && !next.active)
					next.colorIndex = -1;
			}
			try {
				spreadColor(color, next, dir, stopAt, remove, forceCheck, unlinkAll, useMaxRow);
			} catch (Exception e) { }
		}
	}
	
	private void rebuildBoard(boolean updateSize) {
		if (builtSize == rows)
			return;
		builtSize = rows;
		// 480 / cols is integer division before density: cols 7 gives 68, so the board is 476
		// units wide, not 480.
		float width = 480 / cols * density;
		cellWidth = width;
		cellHeight = width;
		boardWidth = cols * width;
		boardHeight = rows * width;
		
		board = new CoinSprites(app, settings, 8, width, true, false, false, false, new Callback() {
			@Override
			public void onDone() {
				// Re-applies each coloured tile's index so its stroke colour is set again; -1
				// marks an empty cell and would not index the palette.
				for (int i = 0; i < ConnectView.this.cellCount; ++i) {
					Coin tile = ConnectView.this.cells[i];
					int c = tile.colorIndex;
					if (c > -1)
						tile.setColorIndex(c);
				}
			}
		});
		cellCount = rows * cols;
		cells = new ConnectTile[cellCount];
		
		int x = 0, y = 0;
		for (int i = 0; i < cellCount; ++i) {
			// Row goes in as homeX and column as homeY, the order every index calculation here
			// relies on.
			cells[i] = new ConnectTile(board, y, x);
			++x;
			if (x == cols) {
				x = 0;
				++y;
			}
		}
		
		if (updateSize)
			layoutElements();
	}
	
	private void layoutCells() {
		// Centres are in unscaled board coordinates; draw adds the translation and scale.
		float y = cellHeight * 0.5f;
		for (int i = 0; i < rows; i++) {
			float x = cellWidth * 0.5f;
			int offset = cols * i;
			for (int j = 0; j < cols; j++) {
				cells[offset + j].setPosition(x, y);
				x += cellWidth;
			}
			y += cellHeight;
		}
	}
	
	private boolean areAdjacent(ConnectTile a, ConnectTile b) {
		int x = Math.abs(a.homeX - b.homeX);
		int y = Math.abs(a.homeY - b.homeY);
		return (x == 1 && y == 0) || (x == 0 && y == 1);
	}
	
	@Override
	protected void layoutElements() {
		super.layoutElements();
		// If the board would rise above topLimit it is scaled to the space left: bottom 1000,
		// height 900 and topLimit 200 give scale 800 / 900, about 0.89.
		boardBottom = screenHeight - 75 * density;
		boardTop = boardBottom - boardHeight;
		if (boardTop < topLimit) {
			scale = (boardBottom - topLimit) / (boardBottom - boardTop);
			boardTop = topLimit;
		}
		else
			scale = 1.0f;
		scaledCellWidth = cellWidth * scale;
		scaledCellHeight = cellHeight * scale;
		scaledBoardWidth = boardWidth * scale;
		scaledBoardHeight = boardHeight * scale;
		boardLeft = centerX - scaledBoardWidth / 2;
		boardRight = screenWidth - boardLeft;
		barBottom = boardTop;
		// The timer bar fills the gap above the board, at least 5 units tall; its text appears
		// only when the gap exceeds 40 units.
		barTop = Math.min(topLimit, barBottom - 5 * density);
		showTimer = (barBottom - barTop) > 40 * density;
		if (showTimer)
			timerText.setPosition(15 * density, barTop + Math.min((barBottom - barTop) / 2 + 10 * density, 40 * density));
		layoutCells();
	}

	@Override
	public void draw(Canvas canvas, float renderTime) {
		canvas.drawRect(0, 0, screenWidth, screenHeight, bgPaint);
		if (syncPaddles == null) {
			canvas.drawRect(0, barTop, timerWidth, barBottom, greenPaint);
			canvas.drawRect(timerWidth, barTop, screenWidth, barBottom, redPaint);
			if (showTimer)
				timerText.draw(canvas);

			// save and restore keep the board transform away from super.draw.
			canvas.save();
			canvas.translate(boardLeft, boardTop);
			if (scale != 1)
				canvas.scale(scale, scale);
			for (int i = 0; i < cellCount; ++i)
				cells[i].draw(canvas);
			canvas.restore();
		}
		super.draw(canvas, renderTime);
	}

	@Override
	protected void resetGame() {
		super.resetGame();
		scoreText.setText(roundLabel + " " + 1);
		timerWidth = screenWidth;
		timeLeft = screenWidth;
		timerRunning = false;
		// With the size zeroed and roundPending set, the next updateLogic starts round 1, as score
		// goes from 0 to 1.
		rows = cols = 0;
		score.setCount(0);
		roundPending = true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) { }

	@Override
	public void onDrag(int id, float x, float y) {
		if (syncPaddles != null)
			return;
		try {
			float localY = y - boardTop;
			for (int i = 0; i < cellCount; ++i)
				cells[i].updatePupils(x, localY);
			
			if (x > boardLeft && x < boardRight && y > boardTop && y < boardBottom) {
				// Column from x and row from y in scaled cell sizes, hence column + row * cols.
				int xx = (int)((x - boardLeft) / scaledCellWidth);
				int yy = (int)((y - boardTop) / scaledCellHeight);
				ConnectTile hit = cells[xx + yy * cols];
				int hitColor = hit.colorIndex;
				// Press on a coloured cell: pressing an endpoint erases that colour's whole path,
				// pressing a middle tile cuts the path after it so drawing resumes there; a
				// pressed endpoint becomes the colour's start.
				if (selected == null) {
					if (hitColor > -1) {
						ConnectTile eb = endpointByColor[hitColor];
						if (eb != null) {
							if (hit.active) {
								spreadColor(eb.colorIndex, eb, 0, null, true, false, false, false);
							}
							else {
								spreadColor(eb.colorIndex, eb, 0, hit, false, true, false, false);
							}
						}
						selected = hit;
						selectedColor = hitColor;
						if (hit.active) {
							endpointByColor[hitColor] = hit;
						}
					}
				}
				else if (hit != selected && areAdjacent(hit, selected)) {
					boolean active = hit.active;
					if (!active || hitColor == selectedColor) {
						boolean eraseMode = hitColor == selectedColor;
						// A path that has reached its partner endpoint cannot grow further.
						if (selected.active && selected != endpointByColor[selectedColor] && !eraseMode)
							return;
						if (hitColor > -1) {
							ConnectTile eb = endpointByColor[hitColor];
							// Reaching the partner endpoint only links it; otherwise the path
							// through hit is cut, with saved flags kept for another colour and
							// truncated after hit for the own colour.
							if (eraseMode && active && hit != eb)
								linkTiles(selected, hit, true);
							else
								spreadColor(eb.colorIndex, eb, 0, hit, hit == eb, eraseMode, eraseMode, !eraseMode);
						}
						// A new cell takes the dragged colour; in eraseMode the links past hit are
						// already cut, leaving hit as the path's end.
						if (!eraseMode) {
							hit.setColorIndex(selectedColor);
							linkTiles(selected, hit, true);
						}
						selected = hit;
					}
				}
				if (!timerRunning)
					timerRunning = true;
			}
		} catch (Exception e) { }
		
	}

	@Override
	protected boolean onTouchUp(int id, float x, float y) {
		if (super.onTouchUp(id, x, y))
			return true;
		
		if (syncPaddles != null)
			return true;
		if (selected == null)
			return true;
		
		// Ending on the partner endpoint spins both ends and plays the match sound.
		if (selected.active) {
			ConnectTile eb = endpointByColor[selectedColor];
			if (eb != null && selected != eb) {
				selected.startSpin();
				eb.startSpin();
				app.musicPlayer.play(SoundPlayer.match);
			}
		}
		
		for (int i = 0; i < cellCount; ++i) {
			ConnectTile tile = cells[i];
			// saveLinks must come before isLinked, which reads saved flags; unlinked middle tiles
			// then lose colour and linked coloured ones are highlighted.
			tile.saveLinks();
			if (!tile.active && !tile.isLinked())
				tile.colorIndex = -1;
			if (tile.colorIndex > -1 && tile.isLinked()) {
				tile.highlight();
			}
			else {
				tile.clearHighlight();
				if (tile.active && tile.spinning)
					tile.setIdle();
			}
		}
		// Solved when every cell has a saved link, so paths cover the whole grid.
		boolean allCompleted = true;
		for (int i = 0; i < cellCount; ++i)
			if (!cells[i].isLinked())
				allCompleted = false;
		if (allCompleted) {
			scoreCounter.add(1);
			addCoins(2);
			app.musicPlayer.play(SoundPlayer.coin);
			spawnCoinAt(selected.x, boardTop + selected.y);
			// Bonus of rows * timeBonus, capped at full width: 5 rows at density 2 add 5 * 4.8 =
			// 24 pixels.
			timeLeft += rows * timeBonus;
			if (timeLeft > screenWidth)
				timeLeft = screenWidth;
			roundPending = true;
		}
		selected = null;
		selectedColor = -1;
		
		return true;
	}

	@Override
	public void updateLogic(double elapsedSeconds) {
		// score counts rounds, so round 21 is the first 6 by 6 board.
		if (roundPending) {
			roundPending = false;
			score.increment();
			final int s = score.getCount();
			scoreText.setText(roundLabel + " " + s);
			
			if (s <= 20) rows = cols = 5;
			else if (s <= 40) rows = cols = 6;
			else if (s <= 60) rows = cols = 7;
			else rows = cols = 8;

			rebuildBoard(true);
			layoutCells();
			for (int i = 0; i < cellCount; ++i)
				cells[i].reset2();
	
			int nc = board.animation.getColorCount();
			endpoints = new ArrayList(rows * 2);
			endpointByColor = new ConnectTile[nc];
			ArrayList usedColors = new ArrayList(rows);
			
			// Start with one straight line of a distinct color per row
			for (int y = 0; y < rows; ++y) {
				// Distinct colours per row need at least rows colours in the palette for this loop
				// to finish.
				int c;
				do {
					c = (int)(Math.random() * nc);
				} while (usedColors.contains(c));
				usedColors.add(c);
				
				int offset = cols * y;
				for (int x = 0; x < cols; ++x) {
					ConnectTile tile = cells[offset + x];
					tile.setColorIndex(c);
					if (x == 0 || x == cols - 1) {
						endpoints.add(tile);
						tile.active = true;
					}
					else {
						tile.active = false;
					}
					// Only saved flags are set, since the mixer walks those.
					if (x > 0) tile.prevWest = true;
					if (x < cols - 1) tile.prevEast = true;
				}
			}
			// Reshape the lines by letting an endpoint take over an adjacent endpoint of another line
			int mixCount = rows * 100;
			for (int i = 0; i < mixCount; ++i) {
				// Picks a random endpoint and takes the first adjacent endpoint found above,
				// below, left, then right.
				ConnectTile begin = (ConnectTile)endpoints.get((int)(Math.random() * endpoints.size()));
				ConnectTile next = null;
				int dx = begin.homeX, dy = begin.homeY;
				if (dx > 0) {
					dx = cols * (dx - 1) + begin.homeY;
					if (cells[dx].active)
						next = cells[dx];
				}
				dx = begin.homeX;
				if (next == null && dx < rows - 1) {
					dx = cols * (dx + 1) + begin.homeY;
					if (cells[dx].active)
						next = cells[dx];
				}
				if (next == null) {
					if (dy > 0) {
						dy = cols * begin.homeX + begin.homeY - 1;
						if (cells[dy].active)
							next = cells[dy];
					}
				}
				dy = begin.homeY;
				if (next == null) {
					if (dy < cols - 1) {
						dy = cols * begin.homeX + begin.homeY + 1;
						if (cells[dy].active)
							next = cells[dy];
					}
				}
				if (next != null) {
					ConnectTile otherEnd = null;
					ConnectTile t = begin;
					ConnectTile last;
					int count = 1, lastDir = 0;
					// Counts begin's line through saved flags; otherEnd is the tile right after
					// begin, not the far end.
					do {
						last = t;
						if (t.prevNorth && lastDir != 1) {
							lastDir = 3;
							t = cells[cols * (last.homeX - 1) + last.homeY];
						}
						else if (t.prevSouth && lastDir != 3) {
							lastDir = 1;
							t = cells[cols * (last.homeX + 1) + last.homeY];
						}
						else if (t.prevEast && lastDir != 2) {
							lastDir = 4;
							t = cells[cols * last.homeX + last.homeY + 1];
						}
						else if (t.prevWest && lastDir != 4) {
							lastDir = 2;
							t = cells[cols * last.homeX + last.homeY - 1];
						}
						else
							t = null;
						
						if (t != null) {
							if (otherEnd == null)
								otherEnd = t;
							++count;
						}
					} while (t != null);
					
					// Only lines longer than 3 give up an end, so each keeps at least 3 tiles:
					// begin leaves its line, whose next tile becomes an endpoint, and becomes the
					// new end of next's line, next turning interior.
					if (count > 3 && otherEnd != null) {
						unlinkTiles(begin, otherEnd, false);
						linkTiles(next, begin, false);
						begin.setColorIndex(next.colorIndex);
						otherEnd.active = true;
						endpoints.add(otherEnd);
						next.active = false;
						endpoints.remove(next);
					}
				}
			}
			// All links are cleared and middle tiles lose colour, so only endpoint pairs remain;
			// the generated solution is not kept.
			for (int i = 0; i < cellCount; ++i)
				cells[i].reset2();
			selected = null;
			selectedColor = -1;
			for (int i = 0; i < cellCount; ++i) {
				Coin t = cells[i];
				if (!t.active)
					t.colorIndex = -1;
			}
			// Bigger boards drain slower and refill more per solved round.
			switch (rows) {
			case 5:
				timeDecrement = 0.05f * density;
				timeBonus = 2.4f * density;
				break;
			case 6:
				timeDecrement = 0.04f * density;
				timeBonus = 2.4f * density;
				break;
			case 7:
				timeDecrement = 0.03f * density;
				timeBonus = 2.57f * density;
				break;
			default:
				timeDecrement = 0.02f * density;
				timeBonus = 2.7f * density;
				break;
			}
		}
		for (int i = 0; i < cellCount; ++i)
			cells[i].updateBlink(elapsedSeconds);
		if (timerRunning) {
			// The decrement is per update call, not scaled by elapsedSeconds; the bar closes a
			// fifth of the gap each update: width 100, timeLeft 90 gives 98.
			timeLeft -= timeDecrement;
			timerWidth = timerWidth + (timeLeft - timerWidth) / (5 * 1.0f);
			if (timerWidth <= 0)
				endGame(false, app.getResources().getString(R.string.game_time_up));
		}
	}

	@Override
	protected int getNumUiCoins() {
		return 4;
	}

	@Override
	protected String getUiCoinBitmap() {
		return "coin/coin_sm.png";
	}
}
