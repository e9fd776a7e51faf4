/*
 * Sprite that loads a randomly hue-tinted image and draws two small circles over it. Each circle
 * is offset from a point below the sprite's centre. moveToward shifts both circles a limited step
 * toward a touch point, and draw renders them in the sprite's scaled space after the image.
 */
package poop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.graphics.MiscUtils;
import app.ui3.Sprite;
import me.pou.apq.App;

public class PoopEnemy extends Sprite {
	private Paint paint4=new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float offsetX;
	private float offsetY;
	private float leftX;
	private float leftY;
	private float rightX;
	private float rightY;
	private float spread;
	private float maxSpeedX;
	private float maxSpeedY;
	
	public PoopEnemy() {
		// Hue is drawn from 0 to 359, and hue 0 keeps the untinted artwork.
		super(loadBitmap((int)(360.0*Math.random())));
		radius=4.0f*App.uiScaleX;
		offsetX=halfWidth;
		// The circles are centred horizontally and 6 units below the vertical centre, scaled like
		// the rest of the UI.
		offsetY=halfHeight+6.0f*App.uiScaleX;
		spread=10.0f*App.uiScaleX;
		maxSpeedX=5.0f*App.uiScaleX;
		maxSpeedY=5.0f*App.uiScaleX;
		// Both coordinates are zero, so the circles start level at ±spread.
		moveToward(0,0);
		enableFiltering();
	}
	
	private static Bitmap loadBitmap(int hue) {
		App.getAppInstance().getAssets();
		Bitmap bmp=MiscUtils.loadAssetBitmap("poop/red.png");
		if(hue==0) {
			return bmp;
		}
		Bitmap newBmp=MiscUtils.tintBitmap(bmp,hue,1.0f);
		return newBmp;
	}
	
	// Shifts the two circles toward the given point, clamped to the maximum offset; a zero coordinate centres them.
	public void moveToward(float touchX, float touchY) {
		float dx=touchX;
		if(dx!=0.0f) {
			float centerX=x+offsetX;
			dx-=centerX;
			// Example with uiScaleX 1: touchX 300 and centre 200 give 100*0.1 = 10, clamped to 5,
			// so the circles sit at x -5 and 15.
			dx*=0.1;
			dx=Math.max(-maxSpeedX,Math.min(dx,maxSpeedX));
		}
		leftX=(float)(dx-spread);
		rightX=(float)(dx+spread);
		float dy=touchY;
		if(dy!=0.0f) {
			float centerY=y+offsetY;
			dy-=centerY;
			dy*=0.1;
			dy=Math.max(-maxSpeedY,Math.min(dy,maxSpeedY));
		}
		// Both circles share one vertical shift, so they stay level.
		leftY=rightY=(float)(dy);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		// Translating to the circle centre and applying the sprite's scale makes the circles
		// follow the sprite's position and size. restore undoes this for later drawing.
		canvas.translate(x+offsetX,y+offsetY);
		canvas.scale(scaleX,scaleY);
		canvas.drawCircle(leftX,leftY,radius,paint4);
		canvas.drawCircle(rightX,rightY,radius,paint4);
		canvas.restore();
	}

}
