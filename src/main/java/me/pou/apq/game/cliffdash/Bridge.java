/*
 * Brown rectangle drawn at (x, y) that takes the place of one ground-tile slot at a lane's height;
 * its height scales with the UI and its owner sets its width.
 */
package me.pou.apq.game.cliffdash;

import android.graphics.Canvas;
import android.graphics.Paint;

import me.pou.apq.App;

public class Bridge {

	public float x;
	public float y;
	public float width;
	public float height;
	public int laneIndex;

	private Paint paint;

	public Bridge() {
		paint = new Paint();
		paint.setColor(0xFF764500);

		height = App.uiScaleX * 20;
	}

	public void draw(Canvas c) {
		c.save();
		c.translate(x, y);
		c.drawRect(0, 0, width, height, paint);
		c.restore();
	}
}
