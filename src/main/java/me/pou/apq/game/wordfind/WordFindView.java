/*
 * Runs a word-search game: each round lays a hidden word out as an unbroken orthogonal path of
 * letter tiles in a square grid, fills the other tiles with random letters, and the player drags
 * across adjacent tiles to spell it. updateLogic builds a new round whenever needsRefresh is set,
 * drains the time bar every tick and ends the game when it empties. onDrag extends, trims and
 * checks the selected path and, on a full match, awards coins, refills time and sets needsRefresh;
 * onTouchUp clears an unfinished path. Tiles live in unscaled grid coordinates that draw maps to
 * the screen.
 */
package me.pou.apq.game.wordfind;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.graphics.Counter;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.game2.PetState;
import app.games.GameSave;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

import app.callback.Callback;

public class WordFindView extends GameView
{
	private int gridCols, gridRows, tileCount;
	/**
	 * Row count the current tiles were built for; rebuildGrid does nothing when it already equals
	 * gridRows.
	 */
	private int appliedRows;
	private LetterTile[] tiles;
	private LetterTile lastTile;
	private float tileWidth, tileHeight, gridWidth, gridHeight;
	private float tileWidthScaled, tileHeightScaled, gridWidthScaled, gridHeightScaled;
	private CoinSprites coinSprites;
	private Paint skyPaint, progressPaint, remainingPaint;
	private String wordLabel;
	private OutlinedText[] wordViews;
	private OutlinedText timerView;
	private Counter scoreCounter4;
	/**
	 * Tiles of the current drag path, in the order they were entered.
	 */
	private ArrayList selectedTiles;
	private ArrayList wordList;
	private float gridTop, gridBottom, gridLeft, gridRight, gridTopScaled;
	private float timerBottom, timerTop;
	private float headerHeight;
	/**
	 * needsRefresh asks the next updateLogic to start a new round; dragging is set once a word is
	 * completed and blocks further selection until the touch is released.
	 */
	private boolean timerRunning, dragging, needsRefresh, showTimer;
	private String[] wordLetters;
	/**
	 * progressX is the drawn right edge of the time bar and eases toward progressTarget, which
	 * drops by drainStep each tick.
	 */
	private float progressX, progressTarget, drainStep, wordSpacing;
	/**
	 * fitScale shrinks the whole grid when it would not fit below topY; gridRows times gainPerWord
	 * is added to progressTarget for each found word.
	 */
	private float fitScale, gainPerWord;
	/**
	 * startTile and endTile are colour indices for unselected and selected tiles; matchedCount is
	 * the longest word prefix matched so far on the current path.
	 */
	private int wordLength, startTile, endTile, matchedCount;


	public WordFindView(App ctx, PetState state, GameSave gs)
	{
		super(ctx, state, gs);
		skyPaint = new Paint();
		skyPaint.setColor(0xff222222);
		wordLabel = App.getStringOrEmpty(R.string.word);
		wordList = MiscUtils.readRawLines(ctx, R.raw.words);
		headerHeight = unit * 70;
		wordViews = new OutlinedText[10];
		for (int i = 0; i < wordViews.length; i++)
		{
			OutlinedText t = new OutlinedText("", 36, Color.WHITE, 0, 0, ctx.font);
			t.setAlign(Paint.Align.CENTER);
			wordViews[i] = t;
		}
		wordSpacing = unit * 40;
		gridCols = gridRows = 5;
		// The first grid is 5 by 5, built here without calling layoutElements.
		rebuildGrid(false);
		progressPaint = new Paint();
		progressPaint.setColor(Color.GREEN);
		remainingPaint = new Paint();
		remainingPaint.setColor(Color.DKGRAY);
		timerView = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, Color.WHITE, 6, Color.BLACK, ctx.font);
		scoreCounter4 = new Counter();
		selectedTiles = new ArrayList(2);
	}

	@Override
	protected int getNumUiCoins()
	{
		return 4;
	}

	@Override
	protected String getUiCoinBitmap()
	{
		return "coin/coin_sm.png";
	}

	private void rebuildGrid(boolean layout)
	{
		// Columns always equal rows in this class, so comparing rows alone tells whether the grid
		// already has this size.
		if (appliedRows == gridRows) return;
		appliedRows = gridRows;

		// 480 / gridCols is integer division: 5 columns give 96 units per tile and a 480-unit
		// grid, while 7 give 68 and 476. With height at 90% of width plus the 70-unit header, a 5
		// by 5 grid is 5 × 86.4 + 70 = 502 units tall.
		tileWidth = (480 / gridCols) * unit;
		tileHeight = tileWidth * 0.9f;
		gridWidth = gridCols * tileWidth;
		gridHeight = gridRows * tileHeight + headerHeight;
		// On the callback, re-applies each tile's own colorIndex through setColorIndex.
		coinSprites = new CoinSprites(app, settings, 8, tileWidth, false, false, false, false, new Callback()
		{
			@Override
			public void onDone()
			{
				for (LetterTile t : tiles)
					t.setColorIndex(t.colorIndex);
			}
		});
		tileCount = gridRows * gridCols;
		tiles = new LetterTile[tileCount];
		// Tiles are stored row by row, so row r, column c is at index r * gridCols + c; onDrag and
		// findNeighbor index the array this way.
		int col = 0, row = 0;
		for (int i = 0; i < tileCount; i++)
		{
			tiles[i] = new LetterTile(coinSprites, row, col);
			if (++col == gridCols)
			{
				col = 0;
				++row;
			}
		}
		if (layout)
		{
			layoutElements();
		}
	}

	private void layoutTiles()
	{
		// Centres in unscaled grid coordinates, starting half a tile in and below the header; draw
		// applies the translation and fitScale.
		float cx = tileWidth * 0.5f;
		float cy = headerHeight + tileHeight * 0.5f;
		int offset;
		for (int i = 0; i < gridRows; i++)
		{
			float cx2 = cx;
			offset = i * gridCols;
			for (int j = 0; j < gridCols; j++)
			{
				tiles[offset + j].setPosition(cx2, cy);
				cx2 += tileWidth;
			}
			cy += tileHeight;
		}
	}

	@Override
	protected void layoutElements()
	{
		super.layoutElements();
		// The grid sits 75 units above the bottom edge. If its top would rise above topY it is
		// pinned there and scaled: with gridBottom 900, gridHeight 502 and topY 500, gridTop would
		// be 398, so fitScale = 400 / 502 ≈ 0.8.
		gridBottom = viewHeight - 75 * unit;
		gridTop = gridBottom - gridHeight;
		if (gridTop < topY)
		{
			fitScale = (gridBottom - topY) / (gridBottom - gridTop);
			gridTop = topY;
		}
		else
		{
			fitScale = 1;
		}
		tileWidthScaled = tileWidth * fitScale;
		tileHeightScaled = tileHeight * fitScale;
		gridWidthScaled = gridWidth * fitScale;
		gridHeightScaled = gridHeight * fitScale;
		// Screen-space bounds for onDrag's hit test; gridTopScaled is where the tiles begin below
		// the scaled header.
		gridLeft = centerX - gridWidthScaled * 0.5f;
		gridRight = viewWidth - gridLeft;
		gridTopScaled = gridTop + headerHeight * fitScale;
		// Word letters are in grid coordinates, 20 units above the end of the header, so they
		// scale with the tiles.
		float y = headerHeight - unit * 20;
		for (OutlinedText t : wordViews)
			t.textY = y;

		// The time bar fills the gap above the grid and is at least 5 units tall; its label is
		// shown only when that gap exceeds 40 units.
		timerBottom = gridTop;
		timerTop = Math.min(topY, timerBottom - unit * 5);
		y = timerBottom - timerTop;
		if (y > unit * 40)
		{
			showTimer = true;
			timerView.setPosition(unit * 15, timerTop + Math.min(y * 0.5f + unit * 10, unit * 40));
		}
		else
			showTimer = false;

		layoutTiles();
	}

	@Override
	public void draw(Canvas canvas, float interpolation)
	{
		canvas.drawRect(0, 0, viewWidth, viewHeight, skyPaint);
		if (activeOverlay == null)
		{
			// The coloured part runs from the left edge to progressX; the dark part covers the
			// rest.
			canvas.drawRect(0, timerTop, progressX, timerBottom, progressPaint);
			canvas.drawRect(progressX, timerTop, viewWidth, timerBottom, remainingPaint);

			if (showTimer)
			{
				timerView.draw(canvas);
			}

			canvas.save();
			// Translating before scaling puts the grid's unscaled origin at gridLeft, gridTop on
			// screen.
			canvas.translate(gridLeft, gridTop);
			if (fitScale != 1)
				canvas.scale(fitScale, fitScale);
			for (int i = 0; i < wordLength; i++)
				wordViews[i].draw(canvas);
			for (LetterTile t : tiles)
				t.draw(canvas);
			canvas.restore();
		}
		super.draw(canvas, interpolation);
	}

	@Override
	public void updateLogic(double time)
	{
		if (needsRefresh)
		{
			needsRefresh = false;

			// scoreCounter4 counts rounds and starts at 0 after resetGame, so the first round
			// shows 1. Rounds 1–20 use a 5 by 5 grid, 21–40 6 by 6, 41–60 7 by 7, then 8 by 8.
			scoreCounter4.increment();
			int s = scoreCounter4.getValue();
			hud.setText(wordLabel + " " + s);
			if (s <= 20)
				gridCols = gridRows = 5;
			else if (s <= 40)
				gridCols = gridRows = 6;
			else if (s <= 60)
				gridCols = gridRows = 7;
			else
				gridCols = gridRows = 8;
			rebuildGrid(true);
			// rebuildGrid lays out only when it builds new tiles; this repositions the existing
			// tiles either way.
			layoutTiles();

			for (int i = 0; i < tileCount; i++)
				tiles[i].reset2();

			// split the chosen word into single letters
			wordLetters = ((String) wordList.get((int) (Math.random() * wordList.size()))).split("(?!^)");
			wordLength = wordLetters.length;
			// Centres the letters on centerX: with 4 letters and 40-unit spacing they sit at
			// centerX − 60, −20, +20 and +60 units.
			float wx = centerX - wordLength * wordSpacing * 0.5f + wordSpacing * 0.5f;
			for (int i = 0; i < wordViews.length; i++)
			{
				if (i < wordLength)
				{
					OutlinedText t = wordViews[i];
					t.setText(wordLetters[i]);
					t.setColor2(Color.WHITE);
					t.textX = wx + i * wordSpacing;
				}
				else
					wordViews[i].textX = -viewWidth;
			}

			// Lays the word out as a snake, even rows left to right and odd rows right to left, so
			// consecutive wordTiles entries are orthogonal neighbours and exactly the first
			// wordLength tiles are marked inWord.
			LetterTile[] wordTiles = new LetterTile[wordLength];
			int t = 0;
			for (int i = 0; i < gridRows; i++)
			{
				int offset = i * gridCols;
				if (i % 2 == 0)
				{
					for (int j = 0; j < gridCols; j++)
						if (t < wordLength)
						{
							LetterTile m = tiles[offset + j];
							m.inWord = true;
							wordTiles[t++] = m;
						}
						else
							tiles[offset + j].inWord = false;
				}
				else
				{
					for (int j = gridCols - 1; j >= 0; j--)
						if (t < wordLength)
						{
							LetterTile m = tiles[offset + j];
							m.inWord = true;
							wordTiles[t++] = m;
						}
						else
							tiles[offset + j].inWord = false;
				}
			}

			// Moves the snake 100 random steps: each step grows one end into a free neighbour and
			// drops the other end, so the path stays connected and keeps its length, and inWord
			// marks exactly its tiles. A step with no neighbour found changes nothing.
			for (int i = 0; i < 100; i++)
			{
				if (Math.random() < 0.5)
				{
					LetterTile m = findNeighbor(wordTiles[0]);
					if (m != null)
					{
						wordTiles[wordLength - 1].inWord = false;
						for (int j = wordLength - 1; j > 0; j--)
							wordTiles[j] = wordTiles[j - 1];
						wordTiles[0] = m;
						m.inWord = true;
					}
				}
				else
				{
					LetterTile m = findNeighbor(wordTiles[wordLength - 1]);
					if (m != null)
					{
						wordTiles[0].inWord = false;
						for (int j = 0; j < wordLength - 1; j++)
							wordTiles[j] = wordTiles[j + 1];
						wordTiles[wordLength - 1] = m;
						m.inWord = true;
					}
				}
			}

			// Letters are set only after the path settles. Other tiles get random letters A–Z, so
			// the word can also appear elsewhere, and onDrag accepts any path that spells it.
			for (int i = 0; i < wordLength; i++)
				wordTiles[i].letter = wordLetters[i];

			for (LetterTile o : tiles)
				if (!o.inWord)
					o.letter = String.valueOf((char) (int) (Math.random() * 26 + 'A'));

			for (LetterTile p : tiles)
				p.refreshLabel();

			// startTile must differ from the previous round's value and endTile from startTile, so
			// selected tiles never share the base colour.
			int nc = coinSprites.animation.getCount();
			int start = startTile;
			while (startTile == start)
				startTile = (int) (Math.random() * nc);
			do
				endTile = (int) (Math.random() * nc);
			while (startTile == endTile);
			for (LetterTile p : tiles)
				p.setColorIndex(startTile);

			lastTile = null;
			matchedCount = 0;

			switch (gridRows)
			{
			case 5:
				drainStep = unit * 0.05f;
				break;
			case 6:
				drainStep = unit * 0.05f;
				break;
			case 7:
				drainStep = unit * 0.04f;
				break;
			default:
				drainStep = unit * 0.04f;
				break;
			}
			// A found word adds gridRows × gainPerWord, worth 5 × wordLength × gridRows ticks of
			// drain; a 4-letter word on a 5 by 5 grid buys back 100 ticks.
			gainPerWord = drainStep * 5 * wordLength;
		}

		for (LetterTile p : tiles)
			p.updateBlink(time);

		if (timerRunning)
		{
			progressTarget -= drainStep;
			// progressX closes a fifth of its gap to progressTarget each tick, so the bar slides
			// instead of jumping.
			progressX += (progressTarget - progressX) / 5;
			float ratio = progressX / viewWidth;
			// Green at full, yellow at half, red when empty: a ratio of 0.75 gives rgb(127, 255,
			// 0) and 0.25 gives rgb(255, 127, 0).
			progressPaint.setColor(Color.rgb((ratio < 0.5) ? 255 : (int) (255 * (1.0 - (ratio - 0.5f) * 2)),
				(ratio > 0.5) ? 255 : (int) (ratio * 510), 0));
			if (progressX <= 0)
				endGame(false, app.getResources().getString(R.string.game_time_up));
		}
	}

	@Override
	protected void resetGame()
	{
		super.resetGame();
		timerRunning = false;
		// The bar starts full, and the timer stays stopped until the first tile is hit;
		// needsRefresh makes the next updateLogic build round one.
		progressTarget = progressX = viewWidth;
		progressPaint.setColor(Color.GREEN);
		gridCols = gridRows = 0;
		scoreCounter4.setValue(0);
		needsRefresh = true;
		dragging = false;
	}

	@Override
	public void onDrag(int index, float x, float y)
	{
		if (activeOverlay != null)
			return;

		if (index == 1)
		{
			// Every tile's pupils get y relative to gridTop before the dragging check, so they
			// track the finger even after a word is found.
			float localY = y - gridTop;
			for (int i = 0; i < tileCount; i++)
				tiles[i].updatePupils(x, localY);
			if (dragging)
				return;
			if (x > gridLeft && x < gridRight && y > gridTopScaled && y < gridBottom)
			{
				// Dividing by the scaled tile size turns screen position into a cell; its index is
				// row * gridCols + col.
				int col = (int) ((x - gridLeft) / tileWidthScaled);
				int row = (int) ((y - gridTopScaled) / tileHeightScaled);
				LetterTile tile = tiles[row * gridCols + col];
				// With no lastTile this is a new path, so the old one is dropped; its first tile
				// needs no adjacency check.
				if (lastTile == null)
					selectedTiles.clear();
				// A tile already on the path, or not orthogonally next to the last one, is never
				// added.
				if (lastTile != null && (tile.selected2 || !isAdjacent(tile, lastTile)))
				{
					// moving back onto an earlier tile of the path cuts the path there
					if (tile.selected2 && tile != lastTile)
					{
						// With path A, B, C, D, returning to B deselects D and C, makes B the last
						// tile and sets matchedCount to 2.
						int i = selectedTiles.indexOf(tile);
						for (int j = selectedTiles.size() - 1; j > i; j--)
						{
							LetterTile tt = (LetterTile) selectedTiles.get(j);
							tt.selected2 = false;
							tt.setColorIndex(startTile);
							selectedTiles.remove(j);
						}
						lastTile = tile;
						matchedCount = i + 1;
					}
				}
				else
				{
					tile.selected2 = true;
					tile.setColorIndex(endTile);
					selectedTiles.add(tile);
					int ss = selectedTiles.size();
					lastTile = tile;

					// Compares the path with the word from its first letter, turning each matching
					// letter green and stopping at the first mismatch; tiles beyond the word's
					// length are ignored.
					int limit = Math.min(ss, wordLength);
					int j = 0;
					while (j < limit && ((LetterTile) selectedTiles.get(j)).letter.equals(wordLetters[j]))
					{
						wordViews[j].setColor2(Color.GREEN);
						// The select sound plays only when the matched prefix passes its best so
						// far, at a rising rate: the 2nd of 4 letters plays at 1.5.
						if (j + 1 > matchedCount)
						{
							matchedCount = j + 1;
							app.musicPlayer.playAtRate(SoundPlayer.select, 1f + (float) matchedCount / wordLength);
						}
						if (j == wordLength - 1)
						{
							scoreCounter.add(1);
							// col is reused as the coin reward: 1 on a 5 by 5 grid, otherwise 2 or
							// 3, 4 or 5, 6 or 7 by size, the lower value when
							// MiscUtils.randomChance(0.1f) holds.
							col = 1;
							switch (gridRows)
							{
								case 5:
								{
									col = 1;
									break;
								}
								case 6:
								{
									col = MiscUtils.randomChance(0.1f) ? 2 : 3;
									break;
								}
								case 7:
								{
									col = MiscUtils.randomChance(0.1f) ? 4 : 5;
									break;
								}
								case 8:
								{
									col = MiscUtils.randomChance(0.1f) ? 6 : 7;
									break;
								}
							}
							addCoins(col);
							app.musicPlayer.play(SoundPlayer.coin);
							showCoinBurst(tile.x, tile.y + gridTop);
							// Refills the bar, capped at full width; dragging blocks selection
							// until release and needsRefresh starts the next round on the next
							// tick.
							progressTarget += gridRows * gainPerWord;
							if (progressTarget > viewWidth)
								progressTarget = viewWidth;
							needsRefresh = true;
							dragging = true;
							app.musicPlayer.play(SoundPlayer.match);
						}
						++j;
					}
					// Letters past the matched prefix go back to white.
					while (j < wordLength)
						wordViews[j++].setColor2(Color.WHITE);
				}
				if (!timerRunning)
					timerRunning = true;
			}
		}
	}

	/**
	 * Tries up, down, left, then right, each only on a 50% chance, returning the first in-bounds
	 * tile not in the word, so it can return null even with a free neighbour. homeX is used as the
	 * row and homeY as the column.
	 */
	private LetterTile findNeighbor(LetterTile t)
	{
		// up
		LetterTile m = null;
		if (Math.random() < 0.5)
		{
			if (t.homeX > 0)
			{
				int i = (t.homeX - 1) * gridCols + t.homeY;
				m = tiles[i];
				if (m.inWord)
					m = null;
			}
		}
		// down
		if (m == null)
		{
			if (Math.random() < 0.5)
			{
				if (t.homeX < gridRows - 1)
				{
					int i = (t.homeX + 1) * gridCols + t.homeY;
					m = tiles[i];
					if (m.inWord)
						m = null;
				}
			}
		}
		// left
		if (m == null)
		{
			if (Math.random() < 0.5)
			{
				if (t.homeY > 0)
				{
					int i = t.homeX * gridCols + t.homeY - 1;
					m = tiles[i];
					if (m.inWord)
						m = null;
				}
			}
		}
		// right
		if (m == null)
		{
			if (Math.random() < 0.5)
			{
				if (t.homeY < gridCols - 1)
				{
					int i = t.homeX * gridCols + t.homeY + 1;
					m = tiles[i];
					if (m.inWord)
						m = null;
				}
			}
		}
		return m;
	}

	private boolean isAdjacent(LetterTile t, LetterTile p)
	{
		// True only for one orthogonal step; diagonals and the same tile give false.
		int dx = Math.abs(t.homeX - p.homeX);
		int dy = Math.abs(t.homeY - p.homeY);
		return (dx == 1 && dy == 0) || (dx == 0 && dy == 1);
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
	}

	@Override
	protected boolean onTouchUp(int index, float posX, float posY)
	{
		if (super.onTouchUp(index, posX, posY))
			return true;
		if (activeOverlay != null)
			return true;

		// On release without a completed word the whole path is cleared and the word letters go
		// white; after a completed word only dragging is cleared and the next updateLogic resets
		// the tiles. Either way the next drag starts a new path.
		if (index == MotionEvent.ACTION_UP)
		{
			if (!dragging)
			{
				for (LetterTile t : tiles)
				{
					t.selected2 = false;
					t.setColorIndex(startTile);
				}
				for (int i = 0; i < wordLength; i++)
					wordViews[i].setColor2(Color.WHITE);
				matchedCount = 0;
			}
			if (dragging)
			{
				dragging = false;
			}
			lastTile = null;
		}
		return true;
	}

}
