/*
 * A CarModel whose shop and physics values are fixed numbers, apart from three ratings read from
 * CarRecords and a few derived values. Each rating caps a record average at one of the model's own
 * limits, so averages past that limit add nothing. Torque and power are computed from weight and
 * grip.
 */
package app.vehicle;

import java.util.ArrayList;

import app.shop2.ShopItem;
import cars.CarModel;
import cars.CarRecords;
import org.jbox2d.common.Vec2;

public class FastVehicle extends CarModel {
	
	public FastVehicle() {
		super(2);
	}
	
	@Override
	public float getAccelerationVs(CarRecords records) {
		// Sector average capped at the class index, 10: an average of 4 gives 4.5, one of 15 gives
		// 10.5.
		return 0.5f + Math.min(records.sectorAverage.getValue(), getClassIndex());
	}
	
	@Override
	public float getHandlingVs(CarRecords records) {
		// Track average capped at the max level, 10, then halved: 6 gives 4, and the ceiling is 6.
		return 1f + Math.min(records.trackAverage.getValue(), getMaxLevel()) * 0.5f;
	}
	
	@Override
	public float getBrakingVs(CarRecords records) {
		// Engine average capped at the slot count, 10, worth 30 each over 150: 3 gives 240, the
		// ceiling is 450.
		return 150 + Math.min(records.engineAverage.getValue(), getSlotCount()) * 30;
	}
	
	@Override
	public int getPrice(ShopItem item) {
		return 4499;
	}
	
	@Override
	public int getUnlockLevel(ShopItem item) {
		return 90;
	}
	
	@Override
	public int getMaxLevel() {
		return 10;
	}
	
	@Override
	public int getPartStat(int partLevel) {
		return 50 + 20 * partLevel;
	}
	
	@Override
	public int getPartCost(int partLevel) {
		return 50 + 20 * partLevel;
	}
	
	@Override
	public float getDragCoefficient() {
		return -127;
	}
	
	@Override
	public float getGrip() {
		return -150;
	}
	
	@Override
	public float getTorque() {
		// Follows weight: -20 - 100 gives -120.
		return getWeight() - 100;
	}
	
	@Override
	public float getPower() {
		return getGrip();
	}
	
	@Override
	public float getMass() {
		return 45;
	}
	
	@Override
	public float getWeight() {
		return -20;
	}
	
	@Override
	public float getTopSpeed() {
		return 43;
	}
	
	@Override
	public int getGearCount() {
		return 6;
	}
	
	@Override
	public int getUpgradeCost(int state) {
		return 50 + 20 * state;
	}
	
	@Override
	public int getSlotCount() {
		return 10;
	}
	
	@Override
	public int getClassIndex() {
		return 10;
	}
	
	@Override
	public int getSeatCount() {
		return 6;
	}
	
	@Override
	public float getTrackWidth() {
		return 143;
	}
	
	@Override
	public float getWheelBase() {
		return 45;
	}
	
	@Override
	public ArrayList getGraphPoints(float scale) {
		ArrayList points = new ArrayList(8);
		points.add(new Vec2(-2.6f * scale, 0.6f * scale));
		points.add(new Vec2(2.5f * scale, 0.6f * scale));
		points.add(new Vec2(3.f * scale,  1.28f * scale));
		points.add(new Vec2(0.5f * scale, 2.35f * scale));
		points.add(new Vec2(-2.7f * scale, 1.6f * scale));
		points.add(new Vec2(-3.1f * scale, 1.3f * scale));
		return points;
	}
}
