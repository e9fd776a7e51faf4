/*
 * Builds a composite sprite with one head over two identical leaves, all placed around its own
 * origin and sized by the scale given at construction. The head image comes from HeadData and the
 * shared leaf bitmap from the wheel in WheelSelection, and either setter returns without change on
 * null. Each animate call advances both leaves' rotation and pulls it back by a full turn once the
 * left leaf passes 360 degrees.
 */
package me.pou.apq.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.deck.HeadData;
import app.deck.ScreenScale;
import app.headwear.state.WheelSelection;
import app.ui3.Sprite;

public class Blossom extends Sprite {
	private Sprite head;
	private Sprite leftLeaf;
	private Sprite rightLeaf;
	private float scale;

	public Blossom(float scale, HeadData headData, WheelSelection wheelSelection) {
		super(null);
		// Assigned before the two setters below because both read it to size and place their
		// bitmaps.
		this.scale = scale;
		head = new Sprite(null).enableFiltering();
		leftLeaf = new Sprite(null).enableFiltering();
		rightLeaf = new Sprite(null).enableFiltering();
		setHeadImage(headData);
		setLeafImages(wheelSelection);
	}

	public void setHeadImage(HeadData data) {
		if (data == null) {
			return;
		}
		Bitmap head = data.getImages().getBitmap(scale);
		this.head.setBitmap(head);
		// Centres the head on x 0 and lifts its bottom edge above y 0 by a gap scaled with the
		// screen ratio.
		this.head.teleportTo(-this.head.halfWidth, -ScreenScale.getRatio() * epsilon * scale - this.head.height);
	}

	public void setLeafImages(WheelSelection wheel) {
		if (wheel == null) {
			return;
		}
		Bitmap leftLeaf = wheel.getWheel().renderAt(scale);
		this.leftLeaf.setBitmap(leftLeaf);
		this.rightLeaf.setBitmap(leftLeaf);
		// Both leaves share one bitmap: their centres sit 70 units left and 77 units right of x 0,
		// with their bottoms on y 0.
		this.leftLeaf.teleportTo(-70 * epsilon * scale - this.leftLeaf.halfWidth, -this.leftLeaf.height);
		this.rightLeaf.teleportTo(77 * epsilon * scale - this.rightLeaf.halfWidth, -this.rightLeaf.height);
	}

	public void setAlpha(float alpha) {
		leftLeaf.rotationSpeed = rightLeaf.rotationSpeed = alpha;
	}

	public void animate(double seconds) {
		leftLeaf.stepRotation();
		rightLeaf.stepRotation();
		// keep the rotation within one turn, both leaves in sync
		if (leftLeaf.rotation > 360) {
			// Only the left leaf's angle is tested, so at 361 the target becomes 1.
			leftLeaf.setTargetRotation(leftLeaf.rotation - 360);
			rightLeaf.setTargetRotation(leftLeaf.rotation);
		}
	}

	@Override
	public void drawBitmap(Canvas c) {
		// The leaves are drawn first so the head covers them where they overlap.
		leftLeaf.draw(c);
		rightLeaf.draw(c);
		head.draw(c);
	}
}
