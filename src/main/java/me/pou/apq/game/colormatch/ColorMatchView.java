/*
 * Runs a sliding color-match game on a 7 by 6 grid of tiles. A drag slides one whole row or
 * column, with spare tiles showing the part that wraps around. On release, any 4-connected
 * same-color group of three or more is cleared, the tiles above fall and new random tiles enter at
 * the top. If nothing matches, the line slides back. A time bar (score) grows each update and
 * shrinks by a fixed amount per cleared tile, and the game ends once the eased bar passes the view
 * width. The touch handlers set drag state that onTouchUp consumes, and updateLogic then repeats
 * clears every 0.4 seconds while cascading.
 */
package me.pou.apq.game.colormatch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEvent;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;
import me.pou.apq.game.GameView;

public class ColorMatchView extends GameView
{
	/**
	 * Shared sprite source for every tile; when its callback fires, each tile re-applies its own
	 * color index.
	 */
	private CoinSprites tileBoard;
	/**
	 * Row-major grid indexed row*columns+col; a slot's index is its logical cell, and contents
	 * move between slots through copyFrom rather than by swapping objects.
	 */
	private Coin[] tiles;
	/**
	 * Holds max(rows, columns) = 7 copies of the dragged line, drawn on the far side so the line
	 * appears to wrap; they also hold the original contents for rebuilding or undoing the line on
	 * release.
	 */
	private Coin[] spareTiles;
	private int tileCount;
	
	private float scale;
	private float scaledCellWidth;
	private float scaledCellHeight;
	private float scaledBoardWidth;
	private float scaledBoardHeight;
	
	private Paint backgroundPaint;
	private Paint redPaint;
	private Paint grayPaint;
	
	private float dragStartX;
	private float dragStartY;
	/**
	 * Drag distance in unscaled board units, clamped to plus or minus the board width or height.
	 */
	private float dragOffset;
	private int dragRow;
	private int dragColumn;
	/**
	 * 0 until the drag direction is decided, 1 for a row drag, 2 for a column drag.
	 */
	private int dragMode;
	private boolean dragging;
	/**
	 * Together with movingBackward, records which side the spares are laid out on, so they are
	 * re-copied only when the drag crosses zero.
	 */
	private boolean movingForward;
	private boolean movingBackward;
	private boolean cascading;
	private double nextCascadeTime;
	/**
	 * Group count found at release; while it is nonzero and cascading, the time bar does not grow.
	 */
	private int remainingGroups;
	
	/**
	 * Width in pixels of the time bar; it grows by scoreStep each update, drops by scorePenalty
	 * per cleared tile and never goes below 0.
	 */
	private float score;
	private float scoreStep;
	private float scoreStepIncrease;
	private float scoreStepMax;
	private float scorePenalty;
	private float displayedScore;
	
	private OutlinedText timeLabel;
	private boolean showLabel;
	
	private Sprite refreshIcon;
	private int refreshesLeft;
	private boolean refreshPending;
	
	/**
	 * Chance that a refilled top tile carries a coin; after reset it rises by 0.025 per animated
	 * clear until it reaches 0.15.
	 */
	private float newTileChance;
	private float maxTileChance;
	private float tileChanceStep;
	
	private float boardLeft;
	private float boardRight;
	private float boardTop;
	private float boardBottom;
	private float groupTop;
	private float groupBottom;
	
	private int rows = 7;
    private int columns = 6;
    /**
     * 480/6 is integer division giving 80, so a cell is 80u wide and 72u high, making the board
     * 480u by 504u in unscaled units.
     */
    private float cellWidth = 480/6*unit;
    private float cellHeight = 0.9f*cellWidth;
	private float boardWidth = columns*cellWidth;
	private float boardHeight = rows*cellHeight;

    public ColorMatchView(App context, PetState petState, GameSave gameSave)
	{
		super(context, petState, gameSave);
		
		tileBoard = new CoinSprites(context, petState, 8, cellWidth, true, false, true, false, new Callback()
		{

			@Override
			public void onDone()
			{				
				for (int i=0; i<tileCount; i++)
				{
					Coin coin = tiles[i];
					coin.setColorIndex(coin.colorIndex);
				}
			}
		});
		
		// Slots are filled row-major, so slot i starts at row i/columns and column i%columns.
		tileCount = rows*columns;
		tiles = new Coin[tileCount];
		int row = 0;
		int col = 0;
		for (int i=0; i<tileCount; i++)
		{
			Coin coin = new Coin(tileBoard, row, col);
			tiles[i] = coin;
			col++;
			if (col == columns)
			{
				col = 0;
				row++;
			}
		}
		
		// One spare per cell of the longest line, so a row drag and a column drag can both use it.
		int spareCount = Math.max(rows, columns);
		spareTiles = new Coin[spareCount];
		for (int i=0; i<spareCount; i++)
		{
			Coin coin = new Coin(tileBoard, 0, 0);
			spareTiles[i] = coin;
		}
		
		backgroundPaint = new Paint();
		backgroundPaint.setColor(0xff222222);
		
		redPaint = new Paint();
		redPaint.setColor(0xffff0000);
		
		grayPaint = new Paint();
		grayPaint.setColor(0xff444444);
		
		timeLabel = new OutlinedText(App.getStringOrEmpty(R.string.time), 30, Color.WHITE, 6, Color.BLACK, context.font);
		refreshIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/refresh.png"));
	}
	
	/**
	 * Marks every tile of a group of three or more as selected and returns the groups; applyGroups
	 * reads the selected flags, so this must run before it.
	 */
	private ArrayList findGroups()
    {
		ArrayList groups = new ArrayList();
		
		// locked serves as the visited flag of the flood fill, and selected is rebuilt from
		// scratch.
		for (int i=0; i<tileCount; i++)
		{
			Coin coin0 = tiles[i];
			coin0.selected = false;
			coin0.locked = false;
		}
    	
    	for (int row=0; row<rows; row++)
    	{
    		int offset = row*columns;
    		for (int col=0; col<columns; col++)
        	{
        		Coin coin0 = tiles[offset+col];
        		if (coin0.locked)
        			continue;
        		
        		TileGroup group = new TileGroup();
        		group.color = coin0.colorIndex;
        		
        		collectConnected(coin0, group);
        		// Groups of one or two are discarded but their tiles stay locked, so they are not
        		// searched again.
        		if (group.tiles.size() > 2)
        		{
        			groups.add(group);
        			
        			for (Coin coin1 : (ArrayList<Coin>) group.tiles)
					{
						coin1.selected = true;
						// slotY becomes a per-tile weight of 1 that applyGroups uses for the
						// penalty and the counter.
						coin1.slotY = 1;
					}
        		}
        	}    		
    	}
		
		return groups;
    }
	
	/**
	 * Depth-first flood fill over the four neighbours; it stops at visited tiles or at a different
	 * color, and recursion depth is bounded by the 42 tiles.
	 */
	public void collectConnected(Coin coin0, TileGroup group)
    {
    	if (coin0.locked || coin0.colorIndex != group.color)
    		return;
    	
    	group.tiles.add(coin0);
    	coin0.locked = true;

    	// Index arithmetic treats homeX as the row and homeY as the column.
    	if (coin0.homeX > 0)
    	{
    		Coin coin1 = tiles[(coin0.homeX-1)*columns+coin0.homeY];
        	collectConnected(coin1, group);
    	}
    	if (coin0.homeY > 0)
    	{
    		Coin coin1 = tiles[coin0.homeX*columns+(coin0.homeY-1)];
        	collectConnected(coin1, group);
    	}
    	if (coin0.homeY < columns-1)
    	{
    		Coin coin1 = tiles[coin0.homeX*columns+(coin0.homeY+1)];
        	collectConnected(coin1, group);
    	}
    	if (coin0.homeX < rows-1)
    	{
    		Coin coin1 = tiles[(coin0.homeX+1)*columns+coin0.homeY];
        	collectConnected(coin1, group);
    	}
    }
	
	/**
	 * For each selected tile in row-major order, shifts every tile above it in its column down one
	 * slot and rerolls the top slot; slotZ then counts how many cells each content fell.
	 */
	private void applyGroups(ArrayList tileGroups, boolean animate)
    {
    	if (tileGroups.size() > 0)
		{
    		int multiplier = 0;
    		
    		if (animate)
			{
    			// Only an animated clear resets fall distances, so they accumulate from zero for
    			// this pass.
    			for (int i=0; i<tileCount; i++)
				{
					Coin coin = tiles[i];
					coin.slotZ = 0;
				}
			}
    		
			for (int i=0; i<tileCount; i++)
			{
				Coin coin0 = tiles[i];
				if (coin0.selected)
				{
					if (animate)
					{
						// Each cleared tile pulls the bar back by slotY*scorePenalty, which is 10u
						// after reset.
						score -= coin0.slotY*scorePenalty;
						if (score < 0)
							score = 0;
						scoreCounter.add(coin0.slotY);
						scoreText.setText(slidingScene + ": " + scoreCounter.getValue());
						
						if (coin0.coinVisible)
						{
							addCoins(1);
							spawnCoinAt(coin0.x, boardTop + coin0.y);
							// Set as a flag so the coin sound plays once per clear however many
							// coins were collected.
							multiplier = 1;
						}
					}
					
					// Copies from the top down to this row, shifting each content one cell lower
					// and adding one to its fall distance.
					for (int dstY=coin0.homeX; dstY>0; dstY--)
					{
						Coin coin1 = tiles[dstY*columns+coin0.homeY];
						Coin coin2 = tiles[(dstY-1)*columns+coin0.homeY];
						coin1.copyFrom(coin2);
						coin1.slotZ = coin2.slotZ+1;
					}
					Coin coin3 = tiles[coin0.homeY];
					
					coin3.setColorIndex((int) (Math.random() * tileBoard.animation.getFrameCount()));
					coin3.setCoinVisible(Math.random() < newTileChance);
					
					if (animate)
						coin3.slotZ = tiles[columns+coin0.homeY].slotZ+1;
				}
			}
			
			// Lifts each moved tile by its fall distance so that stepPosition animates it down;
			// the non-animated callers snap every tile to its target afterwards.
			for (int i=0; i<tileCount; i++)
			{
				Coin coin0 = tiles[i];
				if (coin0.slotZ > 0)
					coin0.y -= coin0.slotZ*cellHeight;
			}
			
			if (animate)
			{
				// Each animated clear makes the bar grow a little faster, from 0.25u toward 0.5u
				// per update.
				if (scoreStep < scoreStepMax)
					scoreStep += scoreStepIncrease;
				
				if (animate && newTileChance < maxTileChance)
					newTileChance += tileChanceStep;
				
				context.soundPlayer.play(SoundPlayer.match);
				if (multiplier != 0)
					context.soundPlayer.play(SoundPlayer.coin);
			}
		}
    }
	
	@Override
	protected void layoutElements()
	{
		super.layoutElements();
		
		// Board bottom sits 75u above the view bottom; if the full 504u height would rise above
		// topLimit, scale shrinks it, e.g. 403.2u of room gives scale 0.8.
		boardBottom = viewHeight - 75*unit;
		boardTop = boardBottom-boardHeight;
		if (boardTop < topLimit)
		{
			scale = (boardBottom-topLimit) / (boardBottom-boardTop);
			boardTop = topLimit;
		}
		else
		{
			scale = 1;
		}
		scaledCellWidth = cellWidth*scale;
		scaledCellHeight = cellHeight*scale;
		scaledBoardWidth = boardWidth*scale;
		scaledBoardHeight = boardHeight*scale;
		boardLeft = centerX-scaledBoardWidth/2;
		// Mirrors the left margin, so the right edge is symmetric about the view.
		boardRight = viewWidth-boardLeft;
		
		groupBottom = boardTop;
		// The time bar fills the strip above the board, and its label is drawn only when the strip
		// is taller than 40u.
		groupTop = Math.min(topLimit, groupBottom-5*unit);
		if (groupBottom-groupTop > 40*unit)
		{
			showLabel = true;
			timeLabel.setPosition(15*unit, groupTop+Math.min((groupBottom-groupTop)/2+10*unit, 40*unit));
		}
		else
		{
			showLabel = false;
		}
		
		refreshIcon.teleportTo(pauseButton.x-10*unit-refreshIcon.width, pauseButton.y);
		
		// init board position
    	float offsetY = 0;
    	// Tiles are placed at unscaled cell origins relative to the board, and draw applies the
    	// board offset and scale.
    	for (int row=0; row<rows; row++)
    	{
    		int offset = row*columns;
    		float offsetX = 0;
    		for (int col=0; col<columns; col++)
        	{
    			tiles[offset+col].teleportTo(offsetX, offsetY);
        		offsetX += cellWidth;
        	}
    		offsetY += cellHeight;
    	}
	}
	
	@Override
	protected void onScreenshotStart()
	{
		refreshIcon.setAlpha(0);
	}
	
	@Override
	protected void onAfterScreenshot()
	{
		// The icon comes back only if refreshes remain, since it stays hidden once they are used
		// up.
		if (refreshesLeft > 0)
		{
			refreshIcon.setAlpha(255);
		}
	}
	
	@Override
	public void draw(Canvas canvas, float deltaTime)
	{
		canvas.drawRect(0, 0, viewWidth, viewHeight, backgroundPaint);
		
		if (overlay == null)
		{
			// The red part shows the eased bar width in screen pixels, and the gray part shows the
			// time left.
			canvas.drawRect(0, groupTop, displayedScore, groupBottom, redPaint);
			canvas.drawRect(displayedScore, groupTop, viewWidth, groupBottom, grayPaint);

			if (showLabel)
			{
				timeLabel.draw(canvas);
			}
			
			if (refreshesLeft > 0)
			{
				refreshIcon.draw(canvas);
			}
			
			canvas.save();
			// Clip, translate and scale let tiles and spares be drawn in unscaled board
			// coordinates while anything that has slid past the board edge stays hidden.
			canvas.clipRect(boardLeft, boardTop, boardRight, boardBottom);
			canvas.translate(boardLeft, boardTop);
			
			if (scale != 1)
				canvas.scale(scale, scale);
			
			for (int i=0; i<tileCount; i++)
			{
				Coin coin = tiles[i];
				coin.draw(canvas);
			}

			if (dragMode != 0)
			{
				// The number of spares in use equals the length of the dragged line.
				int spareCount = (dragMode == 1) ? columns : rows;
				for (int i=0; i<spareCount; i++)
				{
					Coin coin = spareTiles[i];
					coin.draw(canvas);
				}
			}
			
			canvas.restore();
		}
		
		super.draw(canvas, deltaTime);
	}
	
	@Override
	protected void resetGame()
	{
		super.resetGame();
		
		scoreText.setText(slidingScene + ": 0");
		score = 0;
		displayedScore = 0;
		
		scoreStep = 0.25f*unit;
		scoreStepIncrease = 0.005f*unit;
		scoreStepMax = 0.5f*unit;
		scorePenalty = 10*unit;
		
		dragging = false;
		cascading = false;
		dragMode = 0;
		movingBackward = false;
		movingForward = false;
		
		newTileChance = 0;
		maxTileChance = 0.15f;
		tileChanceStep = 0.025f;
		
		int colors = tileBoard.animation.getFrameCount();
		
		for (int i=0; i<tileCount; i++)
		{
			Coin coin = tiles[i];
			coin.setColorIndex((int)(Math.random()*colors));
			coin.setCoinVisible(false);
			coin.reset2();
		}
		
		// sync dst
		ArrayList tileGroups = findGroups();
		while (tileGroups.size() > 0)
		{
			applyGroups(tileGroups, false);
			tileGroups = findGroups();
		}
		
		// sync visuals
		for (int i=0; i<tileCount; i++)
		{
			Coin coin = tiles[i];
			coin.snapToTarget();
		}
		
		refreshesLeft = 3;
		refreshPending = false;
		refreshIcon.setAlpha(255);
	}
	
	@Override
	protected boolean onTouchDown(int pointerID, float x, float y) 
	{
		if (super.onTouchDown(pointerID, x, y))
		{
			return false;
		}
		
		// New drags are refused while a cascade runs, so the grid is not edited mid-clear.
		if (overlay != null || dragging || cascading)
			return false;
		
		if (x > boardLeft && x < boardRight && y > boardTop && y < boardBottom)
		{
			// Start point is kept in board-relative screen pixels and is divided by the scaled
			// cell size to find the cell.
			dragStartX = x-boardLeft;
			dragStartY = y-boardTop;
			dragColumn = (int)(dragStartX/scaledCellWidth);
			dragRow = (int)(dragStartY/scaledCellHeight);
			dragMode = 0;
			dragging = true;
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onTouchMove(int pointerID, float startX, float startY, float x, float y, float speedX, float speedY)
	{
		if (super.onTouchMove(pointerID, startX, startY, x, y, speedX, speedY))
		{
			return false;
		}
		
		if (overlay != null)
			return false;
		
		// Only y is made board-relative here; x stays in screen pixels, which is why boardLeft is
		// subtracted again below.
		y -= boardTop;
		
		int limit, loopTo;
		
		for (int i=0; i<tileCount; i++)
		{
			Coin coin = tiles[i];
			coin.updatePupils(x, y);
		}

		if (dragging)
		{	
			int newMode = dragMode;
			if (newMode == 0)
			{
				// The axis is fixed on the first move: horizontal if the sideways distance is
				// larger, otherwise vertical, including ties.
				if (Math.abs((x-boardLeft)-dragStartX) > Math.abs(y-dragStartY))
				{
					newMode = 1;
					
					int offset = dragRow*columns;
					for (int col=0; col<columns; col++)
					{
						Coin coin = tiles[offset+col];
						coin.startSpin();
					}
				}
				else
				{
					newMode = 2;
					
					for (int row=0; row<rows; row++)
					{
						Coin coin = tiles[row*columns+dragColumn];
						coin.startSpin();
					}
				}
			}
			
			int offset;
			float offsetX, offsetY;
			
			if (newMode == 1)
			{
				limit = columns;
				
				// Dividing by scale turns screen pixels into board units, e.g. a 40px move at
				// scale 0.8 gives 50u.
				dragOffset = Math.max(-boardWidth, Math.min((x-boardLeft-dragStartX)/scale, boardWidth));
				
				if (dragOffset > 0)
				{
					if (!movingForward)
					{
						movingForward = true;
						movingBackward = false;
						
						offset = dragRow*columns;
						
						Coin coin1 = tiles[offset];
						
						// Spares copy the row and sit one full board width to the left, so the
						// cells leaving on the right reappear from the left.
						offsetX = coin1.targetX-cellWidth;
						offsetY = coin1.targetY;
						for (int i=columns-1; i>=0; i--)
						{
							Coin coin3 = spareTiles[i];
							coin3.copyFrom(tiles[offset+i]);
							coin3.teleportTo(offsetX, offsetY);
							coin3.updatePupils(x, y);
							coin3.startSpin();
							
							offsetX -= cellWidth;
						}
					}
					
					// Lays out the spares first and then the real row, e.g. with offset 30u the
					// spares sit at -450u to -50u and the row starts at 30u.
					offsetX = -boardWidth+dragOffset;
					
					for (int i=0; i<limit; i++)
					{
						Coin coin = spareTiles[i];
						coin.x = offsetX;
						offsetX += cellWidth;
					}
					offset = dragRow*columns;
					for (int i=0; i<limit; i++)
					{
						tiles[offset+i].x = offsetX;
						offsetX += cellWidth;
					}
				}
				else
				{
					if (!movingBackward)
					{
						movingBackward = true;
						movingForward = false;
						
						offset = dragRow*columns;
										
						// Backward drags put the spares just right of the last cell, and the row
						// is laid out first.
						Coin coin0 = tiles[columns+offset-1];
						
						offsetX = coin0.targetX+cellWidth;
						offsetY = coin0.targetY;
						for (int i=0; i<columns; i++)
						{
							Coin coin3 = spareTiles[i];
							coin3.copyFrom(tiles[offset+i]);
							coin3.teleportTo(offsetX, offsetY);
							coin3.updatePupils(x, y);
							coin3.startSpin();
							
							offsetX += cellWidth;
						}
					}
					
					offset = dragRow*columns;
					offsetX = dragOffset;
					for (int i=0; i<limit; i++)
					{
						tiles[offset+i].x = offsetX;
						offsetX += cellWidth;
					}
					for (int i=0; i<limit; i++)
					{
						spareTiles[i].x = offsetX;
						offsetX += cellWidth;
					}
				}
			}
			else
			{
				limit = rows;
				
				// y was already made board-relative, so only the start is subtracted.
				dragOffset = Math.max(-boardHeight, Math.min((y-dragStartY)/scale, boardHeight));
				if (dragOffset > 0)
				{	
					if (!movingForward)
					{
						movingForward = true;
						movingBackward = false;
						
						loopTo = dragColumn;
						
						Coin coin0 = tiles[loopTo];
						
						offsetX = coin0.targetX;
						offsetY = coin0.targetY-cellHeight;
						for (int i=limit-1; i>=0; i--)
						{
							Coin coin3 = spareTiles[i];
							coin3.copyFrom(tiles[loopTo+i*columns]);
							coin3.teleportTo(offsetX, offsetY);
							coin3.updatePupils(x, y);
							coin3.startSpin();
							
							offsetY -= cellHeight;
						}
					}
					
					offsetY = -boardHeight+dragOffset;					
					for (int i=0; i<limit; i++)
					{
						Coin coin = spareTiles[i];
						coin.y = offsetY;
						offsetY += cellHeight;
					}
					loopTo = dragColumn;
					for (int i=0; i<limit; i++)
					{
						tiles[loopTo+i*columns].y = offsetY;
						offsetY += cellHeight;
					}
				}
				else
				{
					if (!movingBackward)
					{
						movingBackward = true;
						movingForward = false;
						
						loopTo = dragColumn;
						
						Coin coin0 = tiles[loopTo+(limit-1)*columns];
						
						offsetX = coin0.targetX;
						offsetY = coin0.targetY+cellHeight;
						for (int i=0; i<limit; i++)
						{
							Coin coin3 = spareTiles[i];
							coin3.copyFrom(tiles[loopTo+i*columns]);
							coin3.teleportTo(offsetX, offsetY);
							coin3.updatePupils(x, y);
							coin3.startSpin();
							
							offsetY += cellHeight;
						}
					}
					
					loopTo = dragColumn;
					offsetY = dragOffset;
					for (int i=0; i<limit; i++)
					{
						tiles[loopTo+i*columns].y = offsetY;
						offsetY += cellHeight;
					}
					for (int i=0; i<limit; i++)
					{
						spareTiles[i].y = offsetY;
						offsetY += cellHeight;
					}
				}
			}
			
			dragMode = newMode;
			
			return true;
		}
		
		return false;
	}
	
	@Override
	protected boolean onTouchUp(int pointerID, float x, float y) 
	{
		if (super.onTouchUp(pointerID, x, y))
		{
			return false;
		}
		
		if (overlay != null)
			return false;
		
		int offset;
		int shiftCount;
		if (dragging)
		{
			// round the drag offset to whole cells
			int tiles = 0;
			if (dragMode == 1)
			{
				// Truncates toward zero, then uses the signed remainder to round to the nearest
				// cell: 130u with 80u cells gives 1, remainder 50 > 40, so 2; -130u gives -2.
				tiles = (int)(dragOffset/cellWidth);
				float diff = dragOffset%cellWidth;
				if (dragOffset > 0)
				{
					if (diff > cellWidth/2)
					{
						tiles++;
						tiles = Math.min(tiles, columns);
					}
				}
				else
				{
					if (diff < -cellWidth/2)
					{
						tiles--;
						tiles = Math.max(tiles, -columns);
					}
				}
			}
			else if (dragMode == 2)
			{
				tiles = (int)(dragOffset/cellHeight);
				
				float diff = dragOffset%cellHeight;
				if (dragOffset > 0)
				{
					if (diff > cellHeight/2)
					{
						tiles++;
						tiles = Math.min(tiles, rows);
					}
				}
				else
				{
					if (diff < -cellHeight/2)
					{
						tiles--;
						tiles = Math.max(tiles, -rows);
					}
				}
			}
			
			if (dragMode == 1)
			{
				offset = dragRow*columns;
				// A right shift by n wraps the last n cells to the front in place, then fills the
				// rest from the spares holding the original line; e.g. n=2 gives cells 0,1 from
				// 4,5 and cells 2 to 5 from spares 0 to 3.
				if (tiles > 0)
				{
					shiftCount = columns-tiles;
					for (int i=0; i<tiles; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						Coin coin1 = this.tiles[offset+i+shiftCount];
						coin0.copyFrom(coin1);
					}
					for (int i=tiles; i<columns; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						Coin coin1 = spareTiles[i-tiles];
						coin0.copyFrom(coin1);
					}
				}
				else
				{
					// Left shift: reads always lie ahead of writes, so in-place copying is valid;
					// a zero shift also lands here and copies each cell onto itself.
					shiftCount = columns+tiles;
					for (int i=0; i<shiftCount; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						Coin coin1 = this.tiles[offset+i-tiles];
						coin0.copyFrom(coin1);
					}
					for (int i=shiftCount; i<columns; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						Coin coin1 = spareTiles[i-shiftCount];
						coin0.copyFrom(coin1);
					}
				}
			}
			else if (dragMode == 2)
			{
				int loopTo = dragColumn;
				if (tiles > 0)
				{
					shiftCount = rows-tiles;
					for (int i=0; i<tiles; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						Coin coin1 = this.tiles[loopTo+(i+shiftCount)*columns];
						coin0.copyFrom(coin1);
					}
					for (int i=tiles; i<rows; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						Coin coin1 = spareTiles[i-tiles];
						coin0.copyFrom(coin1);
					}
				}
				else
				{
					shiftCount = rows+tiles;
					for (int i=0; i<shiftCount; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						Coin coin1 = this.tiles[loopTo+(i-tiles)*columns];
						coin0.copyFrom(coin1);
					}
					for (int i=shiftCount; i<rows; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						Coin coin1 = spareTiles[i-shiftCount];
						coin0.copyFrom(coin1);
					}
				}
			}
			
			ArrayList tileGroups = findGroups();
			
			remainingGroups = tileGroups.size();
			// Without a match the move is undone: the line gets its original contents back and
			// every tile, spare included, aims at its current spot minus dragOffset, sliding back
			// the way it came.
			if (remainingGroups == 0)
			{
				if (dragMode == 1)
				{
					offset = dragRow*columns;
					for (int i=0; i<columns; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						Coin coin1 = spareTiles[i];
						coin0.copyFrom(coin1);
					}
					
					for (int i=0; i<columns; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						coin0.targetX = coin0.x-dragOffset;
						coin0.setIdle();
						
						Coin coin1 = spareTiles[i];
						coin1.targetX = coin1.x-dragOffset;
						coin1.setIdle();
					}
				}
				else if (dragMode == 2)
				{
					int loopTo = dragColumn;
					for (int i=0; i<rows; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						Coin coin1 = spareTiles[i];
						coin0.copyFrom(coin1);
					}
					
					for (int i=0; i<rows; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						coin0.targetY = coin0.y-dragOffset;
						coin0.setIdle();
						
						Coin coin1 = spareTiles[i];
						coin1.targetY = coin1.y-dragOffset;
						coin1.setIdle();
					}
				}
			}
			else
			{
				if (dragMode == 1)
				{
					// Moving content n cells means subtracting n cells from the drawn position,
					// which keeps tiles where they appeared and leaves only the rounding remainder
					// to animate, e.g. 130u minus 160u is -30u.
					float shift = tiles*cellWidth;
					offset = dragRow*columns;
					for (int i=0; i<columns; i++)
					{
						Coin coin0 = this.tiles[offset+i];
						coin0.x = coin0.x-shift;
						coin0.targetX = i*cellWidth;
						coin0.setIdle();
						
						Coin coin1 = spareTiles[i];
						coin1.x = coin1.x-shift;
						// Spares glide out to the side they came from.
						if (movingForward)
							coin1.targetX = -boardWidth+i*cellWidth;
						else
							coin1.targetX = boardWidth+i*cellWidth;
						
						coin1.setIdle();
					}
				}
				else if (dragMode == 2)
				{
					float shift = tiles*cellHeight;
					int loopTo = dragColumn;
					for (int i=0; i<rows; i++)
					{
						Coin coin0 = this.tiles[loopTo+i*columns];
						coin0.y =  coin0.y-shift;
						coin0.targetY = i*cellHeight;
						coin0.setIdle();
						
						Coin coin1 = spareTiles[i];
						coin1.y = coin1.y-shift;
						if (movingForward)
							coin1.targetY = -boardHeight+i*cellHeight;
						else
							coin1.targetY = boardHeight+i*cellHeight;
						
						coin1.setIdle();
					}
				}
				
				applyGroups(tileGroups, true);
			}
			
			// Even with no match, cascading is set, so input is held for 0.4 seconds until
			// updateLogic finds no groups and ends it.
			nextCascadeTime = gameTime+0.4;
			cascading = true;
			
			dragging = false;
			movingBackward = false;
			movingForward = false;
			
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onTouch(int pointerID, float x, float y)
	{
		if (super.onTouch(pointerID, x, y))
		{
			return false;
		}
		
		if (overlay != null || cascading)
			return false;
		
		// The press is only flagged here, and the reshuffle happens in updateLogic.
		if (refreshesLeft > 0 && refreshIcon.pressAt(x, y, false))
		{
			refreshPending = true;
		}
		
		return false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
	}
	
	@Override
	public void updateLogic(double gameTime)
	{
		if (refreshPending)
		{
			refreshPending = false;
			// Each refresh costs one of the three given at reset, and the icon hides at zero.
			refreshesLeft--;
			if (refreshesLeft == 0)
			{
				refreshIcon.setAlpha(0);
			}
			
			context.soundPlayer.play(SoundPlayer.shuffle);
			
			int colors = tileBoard.animation.getFrameCount();
			
			for (int i=0; i<tileCount; i++)
			{
				Coin coin = tiles[i];
				coin.setColorIndex((int)(Math.random()*colors));
				coin.setCoinVisible(false);
			}
			
			// sync dst
			ArrayList tileGroups = findGroups();
			// The same no-animation settle as resetGame, so the shuffled board starts without
			// groups.
			while (tileGroups.size() > 0)
			{
				applyGroups(tileGroups, false);
				tileGroups = findGroups();
			}
			
			// sync visuals
			for (int i=0; i<tileCount; i++)
			{
				Coin coin = tiles[i];
				coin.snapToTarget();
			}
		}
		
		for (int i=0; i<tileCount; i++)
		{
			Coin coin = tiles[i];
			coin.updateBlink(gameTime);
			
			// While dragging, the touch handlers set positions directly, so stepping is skipped.
			if (!dragging)
				coin.stepPosition();
		}
		
		// With no drag direction chosen, this steps all seven spares.
		int spareCount = (dragMode == 1) ? columns : rows;
		for (int i=0; i<spareCount; i++)
		{
			Coin coin = spareTiles[i];
			coin.updateBlink(gameTime);
			
			if (!dragging)
				coin.stepPosition();
		}
		
		if (cascading && gameTime > nextCascadeTime)
		{
			ArrayList tileGroups = findGroups();
			if (tileGroups.size() > 0)
			{
				applyGroups(tileGroups, true);
				nextCascadeTime = gameTime+0.4;
			}
			else
			{
				cascading = false;
			}
		}
		
		// The bar keeps growing unless a cascade started by a matching release is still running.
		if (!cascading || remainingGroups == 0)
			score += scoreStep;
		// Eases the shown bar one fifth of the way each update, e.g. a 50px gap closes by 10px.
		displayedScore += (score-displayedScore)/5;
		if (displayedScore > viewWidth)
		{
			endGame(false, context.getResources().getString(R.string.game_time_up));
		}
	}
	
	@Override
	protected int getNumUiCoins()
	{
		return 4;
	}

	@Override
	protected String getUiCoinBitmap()
	{
		return "coin/coin_tiny.png";
	}	
}
