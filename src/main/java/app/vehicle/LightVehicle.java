/*
 * A CarModel of fixed shop and physics numbers with three ratings taken from CarRecords and capped
 * at the model's own limits. Part stat, part cost and upgrade cost all use the same linear rule,
 * and torque and power are derived from weight and grip.
 */
package app.vehicle;

import java.util.ArrayList;

import app.shop2.ShopItem;
import cars.CarModel;
import cars.CarRecords;
import org.jbox2d.common.Vec2;

public class LightVehicle extends CarModel {
	
	public LightVehicle() {
		super(3);
	}
	
	@Override
	public float getAccelerationVs(CarRecords records) {
		// Capped at class index 10: an average of 7 gives 7.5.
		return 0.5f + Math.min(records.sectorAverage.getValue(), getClassIndex());
	}
	
	@Override
	public float getHandlingVs(CarRecords records) {
		// Capped at max level 10 and halved: 10 gives 6, and so does 20.
		return 1f + Math.min(records.trackAverage.getValue(), getMaxLevel()) * 0.5f;
	}
	
	@Override
	public float getBrakingVs(CarRecords records) {
		// Capped at slot count 10, 30 per point over 150: 5 gives 300.
		return 150 + Math.min(records.engineAverage.getValue(), getSlotCount()) * 30;
	}
	
	@Override
	public int getPrice(ShopItem item) {
		return 2499;
	}
	
	@Override
	public int getUnlockLevel(ShopItem item) {
		return 30;
	}
	
	@Override
	public int getMaxLevel() {
		return 10;
	}
	
	@Override
	public int getPartStat(int partLevel) {
		// 50 at level 0 plus 20 per level: level 3 gives 110; the part cost and upgrade cost
		// formulas match.
		return 50 + 20 * partLevel;
	}
	
	@Override
	public int getPartCost(int partLevel) {
		return 50 + 20 * partLevel;
	}
	
	@Override
	public float getDragCoefficient() {
		return -122;
	}
	
	@Override
	public float getGrip() {
		return -117;
	}
	
	@Override
	public float getTorque() {
		// Follows weight: -18 - 70 gives -88.
		return getWeight() - 70;
	}
	
	@Override
	public float getPower() {
		// Same as grip, -117.
		return getGrip();
	}
	
	@Override
	public float getMass() {
		return 32;
	}
	
	@Override
	public float getWeight() {
		return -18;
	}
	
	@Override
	public float getTopSpeed() {
		return 16;
	}
	
	@Override
	public int getGearCount() {
		return 18;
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
		return 18;
	}
	
	@Override
	public float getTrackWidth() {
		return 112;
	}
	
	@Override
	public float getWheelBase() {
		return 32;
	}
	
	@Override
	public ArrayList getGraphPoints(float scale) {
		ArrayList points = new ArrayList(8);
		points.add(new Vec2(-2.4f * scale, 0.6f * scale));
		points.add(new Vec2(2.1f * scale, 0.6f * scale));
		points.add(new Vec2(2.8f * scale, 1.05f * scale));
		points.add(new Vec2(0.7f * scale, 2.2f * scale));
		points.add(new Vec2(-2.6f * scale, 1.7f * scale));
		points.add(new Vec2(-2.8f * scale, 1.05f * scale));
		return points;
	}
}
