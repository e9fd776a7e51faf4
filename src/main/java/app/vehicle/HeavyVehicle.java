/*
 * A CarModel built like the other fixed-value models, except that its unlock level is read from
 * the PetState level table instead of being a constant. Each of its three ratings caps a
 * CarRecords average at one of the model's limits, so averages past that limit add nothing.
 */
package app.vehicle;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem;
import cars.CarModel;
import cars.CarRecords;
import org.jbox2d.common.Vec2;

public class HeavyVehicle extends CarModel {
	
	public HeavyVehicle() {
		super(4);
	}
	
	@Override
	public float getAccelerationVs(CarRecords records) {
		// Capped at class index 10: an average of 2 gives 2.5, one of 12 gives 10.5.
		return 0.5f + Math.min(records.sectorAverage.getValue(), getClassIndex());
	}
	
	@Override
	public float getHandlingVs(CarRecords records) {
		// Capped at max level 10 and halved: 3 gives 2.5.
		return 1f + Math.min(records.trackAverage.getValue(), getMaxLevel()) * 0.5f;
	}
	
	@Override
	public float getBrakingVs(CarRecords records) {
		// Capped at slot count 10, 30 per point over 150: 10 or more gives 450.
		return 150 + Math.min(records.engineAverage.getValue(), getSlotCount()) * 30;
	}
	
	@Override
	public int getPrice(ShopItem item) {
		return 5999;
	}
	
	@Override
	public int getUnlockLevel(ShopItem item) {
		// One above whatever the level table holds when called, so it moves with that value.
		return PetState.levelTable.getValue() + 1;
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
		return -111;
	}
	
	@Override
	public float getGrip() {
		return -142;
	}
	
	@Override
	public float getTorque() {
		// Follows weight: 80 - 80 gives 0.
		return getWeight() - 80;
	}
	
	@Override
	public float getPower() {
		return getGrip();
	}
	
	@Override
	public float getMass() {
		return 36;
	}
	
	@Override
	public float getWeight() {
		return 80;
	}
	
	@Override
	public float getTopSpeed() {
		return 28;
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
		return 119;
	}
	
	@Override
	public float getWheelBase() {
		return 36;
	}
	
	@Override
	public ArrayList getGraphPoints(float scale) {
		ArrayList points = new ArrayList(8);
		points.add(new Vec2(-2.3f * scale, 0.6f * scale));
		points.add(new Vec2(2.2f * scale, 0.6f * scale));
		points.add(new Vec2(3.f * scale,  1.2f * scale));
		points.add(new Vec2(2.1f * scale, 2.4f * scale));
		points.add(new Vec2(-2.5f * scale, 2.3f * scale));
		points.add(new Vec2(-2.8f * scale, 1.3f * scale));
		return points;
	}
}
