/*
 * Draws one of the five outside flower slots: a stem bitmap chosen by slot index and a head sprite
 * holding the flower stored for that slot in the pet state. Slots 0, 2 and 3 flip the head
 * horizontally, and slots 2 and 4 tilt it to a resting angle. With animate set, the head starts
 * 100 degrees off that angle at half size. Repeated animateBend calls turn it back one degree per
 * call while it grows, and after startSway, repeated sway calls turn it away again. Nothing is
 * drawn while the slot has no flower image.
 */
package me.pou.apq.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.flowers.FlowerItem;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui3.Sprite;

import me.pou.apq.App;

public class FlowerStem extends Sprite {
	private Sprite head;
	private PetState level;
	private App app;
	private float unit;
	private int index;
	public boolean moving;
	private FlowerItem image;
	private boolean swaying;
	private int bendTarget;
	private boolean mirrored;

	public FlowerStem(App g, PetState data, int index, boolean animate) {
		// Slot 0 loads stem1.png and slot 4 loads stem5.png.
		super(MiscUtils.loadAssetBitmap("flowers/stem" + (1 + index) + ".png"));
		app = g;
		level = data;
		this.index = index;
		unit = App.uiScaleX;
		head = new Sprite(null);
		head.enableFiltering();
		mirrored = index == 0 || index == 2 || index == 3;
		setImage(data.flowers.getByIndex(index));
		bendTarget = 0;
		if (index == 2) {
			bendTarget = -10;
		} else if (index == 4) {
			bendTarget = 7;
		}
		if (bendTarget != 0) {
			head.setTargetRotation(bendTarget);
		}
		if (animate) {
			moving = true;
			head.setTargetRotation(bendTarget + (mirrored ? -100 : 100));
			head.setScale(mirrored ? -0.5f : 0.5f, 0.5f);
		} else {
			if (mirrored) {
				head.setScale(-1, 1);
			}
		}
	}

	// horizontal offset of the head from the stem, per flower slot
	private int getIndexOffset() {
		switch (index) {
		case 0:
			return 5;
		case 1:
			return 25;
		case 2:
			return 3;
		case 3:
			return 23;
		case 4:
			return 50;
		}
		// Any index outside 0 to 4 puts the head at the stem's own x.
		return 0;
	}

	private void updateHead() {
		if (image != null) {
			head.setPosition(x + getIndexOffset() * unit, y + unit * 2);
		}
	}

	public void animateBend() {
		if (swaying) {
			swaying = false;
		}
		if (mirrored) {
			if (head.rotation < bendTarget) {
				head.rotation++;
				// The scale shrinks by 0.005 per degree off the rest angle, so 100 degrees away
				// gives 0.5 and the rest angle gives 1.
				float faktor = 1 - (bendTarget - head.rotation) * 0.5f / 100;
				head.setScale(-faktor, faktor);
				if (head.rotation == bendTarget) {
					moving = false;
				}
			}
		} else {
			if (head.rotation > bendTarget) {
				head.rotation--;
				// For example, slot 4 rests at 7, so at rotation 106 the factor is 1 - 99 * 0.005
				// = 0.505.
				float faktor = 1 - (head.rotation - bendTarget) * 0.5f / 100;
				head.setScale(faktor, faktor);
				if (head.rotation == bendTarget) {
					moving = false;
				}
			}
		}
	}

	public void startSway() {
		swaying = true;
		moving = true;
	}

	public void placeAt(float x, float y) {
		float offx = 0;
		switch (index) {
		case 0:
			offx = 18;
			break;
		case 1:
			offx = 67;
			break;
		case 2:
			offx = 125;
			break;
		case 3:
			offx = 165;
			break;
		case 4:
			offx = 211;
			break;
		}
		// The stem's bottom rests on y, shifted right by the slot's offset in UI units, and the
		// head is then moved along with it.
		teleportTo(x + offx * unit, y - height);
		updateHead();
	}

	public void setImage(FlowerItem item) {
		if (image != item) {
			image = item;
			if (item != null) {
				final Bitmap bitmap = item.getImage(app);
				if (bitmap != null) {
					head.setBitmap(bitmap);
					updateHead();
				} else {
					// A flower without a bitmap is treated as empty, which hides the whole slot in
					// draw.
					image = null;
				}
			}
		}
	}

	/** Shows again the flower that is stored for this slot. */
	public void reload() {
		setImage(level.flowers.getByIndex(index));
	}

	public void sway(double seconds) {
		if (swaying) {
			if (mirrored) {
				if (head.rotation > bendTarget - 100) {
					head.rotation--;
					float faktor = 1 - (bendTarget - head.rotation) * 0.5f / 100;
					head.setScale(-faktor, faktor);
				} else {
					swaying = false;
				}
			} else {
				if (head.rotation < bendTarget + 100) {
					head.rotation++;
					float faktor = 1 - (head.rotation - bendTarget) * 0.5f / 100;
					head.setScale(faktor, faktor);
				} else {
					swaying = false;
				}
			}
		}
	}

	@Override
	public void draw(Canvas c) {
		if (image == null) {
			return;
		}
		super.draw(c);
		head.draw(c);
	}
}
