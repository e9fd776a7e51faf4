/*
 * Draws the jetpack with a flame sprite behind it, shown from startFire until updateFire sees the
 * game time pass the given time.
 */
package me.pou.apq.game.jetpou;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import me.pou.apq.App;

import app.ui3.Sprite;

public class JetpackSprite extends Sprite
{
	private boolean fireActive;
	private double fireStartTime;
	private Sprite fireSprite;

	public JetpackSprite(Bitmap bitmap, Bitmap fireBitmap)
	{
		super(bitmap);
		fireSprite = new Sprite(fireBitmap);
		fireSprite.teleportTo(3 * App.uiScaleX, 164 * App.uiScaleX);
	}

	public void stopFire()
	{
		fireActive = false;
	}

	/**
	 * The argument is the time after which updateFire hides the flame; JetPouView passes gameTime
	 * + 0.15.
	 */
	public void startFire(double fireStartTime)
	{
		this.fireStartTime = fireStartTime;
		fireActive = true;
	}

	public void updateFire(double gameTime)
	{
		if (fireActive && gameTime > fireStartTime)
		{
			fireActive = false;
		}
	}

	@Override
	public void drawBitmap(Canvas canvas)
	{
		// Drawn first so the jetpack covers the flame where they overlap.
		if (fireActive)
		{
			fireSprite.draw(canvas);
		}
		super.drawBitmap(canvas);
	}
}
