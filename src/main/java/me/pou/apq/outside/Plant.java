/*
 * Draws a car figure from CarRecords. The stem sprite is the body, painted in the chosen colour,
 * and the two leaf sprites are wheels from the chosen wheel item, each sized and placed from the
 * car model's values. Until setData supplies a model, the image setters do nothing and the bound
 * getters return 0. draw moves the canvas to posX, posY and applies the uniform scale field, so
 * all sprite positions are relative to that point.
 */
package me.pou.apq.outside;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import syvitia.CarColor;
import cars.CarModel;
import cars.CarRecords;
import app.game2.PetState;
import app.shop2.ShopItem;
import app.ui3.Sprite;
import app.cars.CarWheel;

import me.pou.apq.App;

public class Plant {
	public float posX, posY;
	private CarModel model;
	private CarRecords records;
	private Sprite stem;
	private Sprite leftLeaf, rightLeaf;
	private float unit;

	public Plant(App g, PetState data) {
		unit = App.uiScaleX;
		stem = new Sprite(null);
		stem.enableFiltering();
		leftLeaf = new Sprite(null);
		leftLeaf.enableFiltering();
		rightLeaf = new Sprite(null);
		rightLeaf.enableFiltering();
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(posX, posY);
		if (scale != 1.0f) {
			canvas.scale(scale, scale);
		}
		leftLeaf.draw(canvas);
		rightLeaf.draw(canvas);
		stem.draw(canvas);
		canvas.restore();
	}

	public float getBaseY() {
		// After setStemImage places the body, this equals getTopSpeed() * unit plus the body's
		// height.
		return -stem.y;
	}

	public float getMinX() {
		if (model != null) {
			// Each bound is the position plus a model value in UI units; for example, posX 100,
			// unit 2 and a value of 30 give 160.
			return posX + model.getWeight() * unit;
		}
		return 0;
	}

	public float getMinY() {
		if (model != null) {
			return posY + model.getPower() * unit;
		}
		return 0;
	}

	public float getMaxX() {
		if (model != null) {
			return posX + model.getTorque() * unit;
		}
		return 0;
	}

	public float getMaxY() {
		if (model != null) {
			return posY + model.getGrip() * unit;
		}
		return 0;
	}

	public void setStemImage(ShopItem data) {
		if (data != null && model != null) {
			CarColor color = (CarColor) data.manager;
			stem.setBitmap(model.getPaintedBitmap(color.getIndex()));
			stem.teleportTo(-stem.halfWidth, -model.getTopSpeed() * unit - stem.height);
		}
	}

	public void setData(CarRecords data) {
		records = data;
		// The model is set first because both setters below skip their work while it is null.
		model = data.getCar();
		setStemImage(data.getColorPage().selected);
		setLeafImage(data.getWheelPage().selected);
	}

	/** Shows again the paint and wheels that are stored as chosen for the car. */
	public void refresh() {
		// This needs an earlier setData call, since it reads the stored records.
		setData(records);
	}

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public void setLeafImage(ShopItem data) {
		if (data != null && model != null) {
			final Bitmap leaf = ((CarWheel) data.manager).renderWheel();
			if (leaf != null) {
				leftLeaf.setBitmap(leaf);
				rightLeaf.setBitmap(leaf);
			}
			// scale each leaf so its width matches the model's size
			float targetSize = model.getMass() * 2.0f * unit;
			// For example, mass 20 and unit 1.5 give 60 pixels, so a 120-wide bitmap gets scale
			// 0.5.
			float scale = targetSize / leftLeaf.width;
			leftLeaf.setScale(scale, scale);
			targetSize = model.getWheelBase() * 2.0f * unit;
			scale = targetSize / rightLeaf.width;
			rightLeaf.setScale(scale, scale);
			// The y adds back half the height lost to scaling: height 100 at scale 0.5 gives -100
			// + 25 = -75.
			leftLeaf.teleportTo(model.getDragCoefficient() * unit - leftLeaf.halfWidth, -leftLeaf.height + leftLeaf.height * (1.0f - leftLeaf.scaleY) / 2.0f);
			rightLeaf.teleportTo(model.getTrackWidth() * unit - rightLeaf.halfWidth, -rightLeaf.height + rightLeaf.height * (1.0f - rightLeaf.scaleY) / 2.0f);
		}
	}

	/**
	 * At the default of 1, draw skips the canvas scale call.
	 */
	public float scale = 1.0f;
}
