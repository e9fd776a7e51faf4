/*
 * Draws a sprite at 0.7 scale with filtering and, above it, one of two small frame sprites: frame1
 * when showCoin is set, otherwise frame2 when showClock is set. The frames are placed relative to
 * the sprite's own origin and drawn under a translation to its x and y, so they move with it.
 */
package me.pou.apq.game.waterhop;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui3.Sprite;

import floaters.Floater;

import me.pou.apq.App;

public class HopSprite extends Sprite
{
	public boolean showCoin, showClock;
	public int hopIndex, coinOwnerId, clockOwnerId;
	public Sprite frame1, frame2;

	public HopSprite(Floater p, Bitmap bmp, Bitmap bmpFrame1, Bitmap bmpFrame2)
	{
		super(bmp);
		enableFiltering();
		setScale(0.7f, 0.7f);
		frame1 = new Sprite(bmpFrame1);
		// Centred horizontally over the sprite and lifted above its top by the frame's height plus
		// a 5 UI-scale-unit gap.
		frame1.teleportTo(halfWidth - frame1.halfWidth, -frame1.height - App.uiScaleX * 5);
		frame2 = new Sprite(bmpFrame2);
		frame2.teleportTo(halfWidth - frame2.halfWidth, -frame2.height - App.uiScaleX * 5);
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		if (showCoin)
		{
			canvas.save();
			canvas.translate(x, y);
			frame1.draw(canvas);
			canvas.restore();
		}
		else if (showClock)
		{
			canvas.save();
			canvas.translate(x, y);
			frame2.draw(canvas);
			canvas.restore();
		}
	}
}
