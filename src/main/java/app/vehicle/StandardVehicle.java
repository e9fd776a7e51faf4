/*
 * A CarModel holding fixed shop and physics numbers, where only the three ratings depend on input:
 * each caps an average from CarRecords at one of the model's limits before scaling. Torque follows
 * weight and power follows grip, so changing either base value moves the derived one too.
 */
package app.vehicle;

import java.util.ArrayList;

import app.shop2.ShopItem;
import cars.CarModel;
import cars.CarRecords;
import org.jbox2d.common.Vec2;

public class StandardVehicle extends CarModel {
	
	public StandardVehicle() {
		super(1);
	}
	
	@Override
	public float getAccelerationVs(CarRecords records) {
		// Capped at class index 10: 1 gives 1.5, 10 or more gives 10.5.
		return 0.5f + Math.min(records.sectorAverage.getValue(), getClassIndex());
	}
	
	@Override
	public float getHandlingVs(CarRecords records) {
		// Capped at max level 10 and halved: 8 gives 5.
		return 1f + Math.min(records.trackAverage.getValue(), getMaxLevel()) * 0.5f;
	}
	
	@Override
	public float getBrakingVs(CarRecords records) {
		// Capped at slot count 10, 30 per point over 150: 0 gives 150, 4 gives 270.
		return 150 + Math.min(records.engineAverage.getValue(), getSlotCount()) * 30;
	}
	
	@Override
	public int getPrice(ShopItem item) {
		return 3499;
	}
	
	@Override
	public int getUnlockLevel(ShopItem item) {
		return 60;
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
		return -123;
	}
	
	@Override
	public float getGrip() {
		return -147;
	}
	
	@Override
	public float getTorque() {
		// Follows weight: 3 - 90 gives -87.
		return getWeight() - 90;
	}
	
	@Override
	public float getPower() {
		// Same as grip, -147.
		return getGrip();
	}
	
	@Override
	public float getMass() {
		return 36;
	}
	
	@Override
	public float getWeight() {
		return 3;
	}
	
	@Override
	public float getTopSpeed() {
		return 30;
	}
	
	@Override
	public int getGearCount() {
		return 3;
	}
	
	@Override
	public int getUpgradeCost(int state) {
		// Same rule as part cost: state 2 gives 90.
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
		return 3;
	}
	
	@Override
	public float getTrackWidth() {
		return 105;
	}
	
	@Override
	public float getWheelBase() {
		return 36;
	}
	
	@Override
	public ArrayList getGraphPoints(float scale) {
		ArrayList points = new ArrayList(8);
		points.add(new Vec2(-2.4f * scale, 0.6f * scale));
		points.add(new Vec2(2.1f * scale, 0.6f * scale));
		points.add(new Vec2(3.f * scale,  1.2f * scale));
		points.add(new Vec2(1.f * scale, 2.5f * scale));
		points.add(new Vec2(-2.6f * scale, 1.85f * scale));
		points.add(new Vec2(-3.f * scale, 1.3f * scale));
		return points;
	}
}
