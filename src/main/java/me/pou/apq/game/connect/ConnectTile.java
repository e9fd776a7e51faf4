/*
 * Draws one cell of the connect puzzle: a grid corner mark or a tinted square, a thick pipe from
 * the centre toward each side flagged north, east, south or west, and the coin sprite only while
 * the cell is active. The current flags follow a drag in progress, the prev flags hold links saved
 * by saveLinks, and isLinked reads only the saved ones.
 */
package me.pou.apq.game.connect;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.apq.App;
import me.pou.apq.game.Coin;
import me.pou.apq.game.CoinSprites;

public class ConnectTile extends Coin {
	
	private boolean highlighted;
	public boolean prevNorth, prevWest, prevSouth, prevEast;
	public boolean north, west, south, east;
	private Paint strokePaint;
	private Paint gridPaint;
	private float gridLineY, gridLength, gridEndY;
	private Paint highlightPaint;
	private float highlightY;

	public ConnectTile(CoinSprites owner_, int homeX_, int homeY_) {
		super(owner_, homeX_, homeY_);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// Round caps at 70% of the width make half-pipes from neighbouring tiles meet as one line.
		strokePaint.setStrokeWidth(width * 0.7f);
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(0xff666666);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1.0f);
		// Top of a width-by-width square centred vertically in the tile; highlightY is its bottom
		// edge.
		gridLineY = halfHeight - halfWidth;
		gridLength = App.uiScaleX * 10.0f;
		gridEndY = gridLineY + gridLength;
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightY = gridLineY + width;
	}
	
	@Override
	public void reset2() {
		super.reset2();
		east = west = south = north = false;
		prevEast = prevWest = prevSouth = prevNorth = false;
		highlighted = false;
	}

	@Override
	public void setColorIndex(int colorIndex_) {
		super.setColorIndex(colorIndex_);
		// may be called from the super constructor before the paint exists
		if (strokePaint != null)
			strokePaint.setColor(owner.colors[colorIndex_] + 0xff000000);
	}
	
	public void highlight() {
		// Adds a 0x66 alpha byte to the palette colour for a translucent fill, where setColorIndex
		// adds 0xff000000 for opaque pipes.
		highlightPaint.setColor(0x66000000 + owner.colors[colorIndex]);
		highlighted = true;
	}
	
	public boolean isLinked() {
		// Reads the saved flags, so it changes only after saveLinks runs.
		return prevNorth || prevSouth || prevWest || prevEast;
	}
	
	public void saveLinks() {
		prevNorth = north;
		prevEast = east;
		prevSouth = south;
		prevWest = west;
	}
	
	public void clearHighlight() {
		highlighted = false;
	}
	
	@Override
	public void drawBitmap(Canvas c) {
		if (!highlighted) {
			c.drawLine(0, gridLineY, gridLength, gridLineY, gridPaint);
			c.drawLine(0, gridLineY, 0, gridEndY, gridPaint);
		} else {
			c.drawRect(0, gridLineY, width, highlightY, highlightPaint);
		}
		if (north)
			c.drawLine(halfWidth, halfHeight, halfWidth, 0, strokePaint);
		if (east)
			c.drawLine(halfWidth, halfHeight, width, halfHeight, strokePaint);
		if (south)
			c.drawLine(halfWidth, halfHeight, halfWidth, height, strokePaint);
		if (west)
			c.drawLine(halfWidth, halfHeight, 0, halfHeight, strokePaint);
		// Drawn last so the sprite covers the pipe ends; inactive tiles show only pipes.
		if (active)
			super.drawBitmap(c);
	}
	
}
