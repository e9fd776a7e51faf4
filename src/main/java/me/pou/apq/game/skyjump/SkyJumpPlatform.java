/*
 * A platform sprite with one of five looks taken from the shared assets; it can slide sideways,
 * bounce off the view's edges, and carry up to three attached sprites drawn relative to its
 * position. setType clears motion and every attachment and boost flag, so launch and the show
 * calls must come after it. Each show call places its sprite from the width and topOffset that
 * setType leaves behind.
 */
package me.pou.apq.game.skyjump;

import android.graphics.Canvas;

import app.ui3.Sprite;

public class SkyJumpPlatform extends Sprite {
	private SkyJumpAssets assets;
	private SkyJumpView view;
	public int type;
	public float topOffset;
	public Sprite mainSprite;
	private Sprite topSprite, bottomSprite;
	public boolean active, hasTopSprite, hasMainSprite, hasBottomSprite, boosted;
	public SkyJumpPlatform(SkyJumpAssets assets, SkyJumpView view) {
		// The base sprite starts with no bitmap; setType(1) then picks a rock bitmap. setType
		// never touches the three attachment sprites, so it is safe to run before they exist.
		super(null);
		this.assets = assets;
		this.view = view;
		setType(1);
		mainSprite = new Sprite(this.assets.coinBitmap);
		bottomSprite = new Sprite(null);
		topSprite = new Sprite(this.assets.umbrellaBitmap);
	}
	
	@Override
	public void stepPosition() {
		super.stepPosition();
		// Velocity is reversed at either edge, but x is not clamped. Types 4 and 5 also mirror so
		// they face their new direction.
		if (x < 0) {
			velocityX = -velocityX;
			if (type == 4 || type == 5) {
				scaleX = -scaleX;
			}
		} else if (x > view.viewWidth - width) {
			velocityX = -velocityX;
			if (type == 4 || type == 5) {
				scaleX = -scaleX;
			}
		}
	}
	
	public boolean isBelow(float y) {
		// Canvas y grows downward, so true means the platform's top surface (y + topOffset) lies
		// lower on screen than the given y.
		return this.y + topOffset > y;
	}
	
	public void setType(int type) {
		this.type = type;
		setAlpha(255);
		scaleX = 1;
		velocityX = 0;
		velocityY = 0;
		hasTopSprite = hasBottomSprite = boosted = active = hasMainSprite = false;
		switch (type) {
		case 1:
			// Math.random() is below 1, so the index is always in [0, rockCount). The bitmap is
			// also mirrored at random.
			setBitmap(assets.rockBitmaps.get((int)(Math.random()*assets.rockCount)));
			topOffset = assets.rockSpeed;
			scaleX = Math.random() > .5 ? 1 : -1;
			break;
		case 2:
			setBitmap(assets.groundBitmaps.get((int)(Math.random()*assets.groundCount)));
			topOffset = assets.groundSpeed;
			scaleX = Math.random() > .5 ? 1 : -1;
			break;
		case 3:
			setBitmap(assets.airplaneBitmap);
			topOffset = assets.airplaneSpeed;
			break;
		case 4:
			setBitmap(assets.shuttleBitmap);
			topOffset = assets.shuttleSpeed;
			break;
		case 5:
			setBitmap(assets.cloudBitmap);
			topOffset = assets.cloudSpeed;
			break;
		}
	}
	
	public void showBottomSprite(boolean dark) {
		hasBottomSprite = true;
		bottomSprite.setBitmap(dark ? assets.springDarkBitmap : assets.springLightBitmap);
		// The spring is centred 80% across the platform, with its bottom edge on the top surface.
		// Coordinates are local because drawInterpolated translates to the platform first.
		// Example: width 100 and spring width 20 give x = 80 - 10 = 70.
		bottomSprite.teleportTo(width * .8f - bottomSprite.width/2, -bottomSprite.height + topOffset);
	}
	
	public void showMainSprite() {
		hasMainSprite = true;
		mainSprite.teleportTo(width/2 - mainSprite.width/2, -mainSprite.height + topOffset);
	}
	
	public void launch(float v, boolean right) {
		boosted = true;
		// The facing comes from the direction, and velocity takes its sign. Example: v = 3 and
		// right = false give scaleX -1 and velocityX -3.
		scaleX = right ? 1 : -1;
		velocityX = v * scaleX;
	}
	
	public void showTopSprite(boolean show) {
		hasTopSprite = show;
		if (show) {
			// The umbrella is only repositioned when shown, centred 20% across the platform.
			topSprite.teleportTo(width * .2f - topSprite.width/2, -topSprite.height + topOffset);
		}
	}
	
	@Override
	public void drawInterpolated(Canvas canvas, float delta) {
		super.drawInterpolated(canvas, delta);
		if (hasMainSprite) {
			canvas.save();
			// Attachments follow the interpolated x (x + velocityX * delta) but the uninterpolated
			// y. Each is drawn inside its own save/restore pair.
			canvas.translate(x + velocityX * delta, y);
			mainSprite.draw(canvas);
			canvas.restore();
		}
		if (hasBottomSprite) {
			canvas.save();
			canvas.translate(x + velocityX * delta, y);
			bottomSprite.draw(canvas);
			canvas.restore();
		}
		if (hasTopSprite) {
			canvas.save();
			canvas.translate(x + velocityX * delta, y);
			topSprite.draw(canvas);
			canvas.restore();
		}
	}

}
