/*
 * Tire version of the upgrade dialog. The selected level is kept in trackAverage and the highest
 * bought level in trackRecord. The car model's max level is the cap, and its upgrade cost gives
 * the price.
 */
package app.garage;

import app.game2.PetState;
import app.ui2.Screen;
import cars.CarRecords;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class TireUpgrade extends UpgradeDialog {

	public TireUpgrade(App a, PetState game, AppView v, Screen p, CarRecords upgradeData) {
		super(a, game, v, p, upgradeData);
	}

	@Override
	protected String getUpgradeName() {
		return app.getString(R.string.car_tires);
	}

	@Override
	protected String getUpgradeDescription() {
		return app.getString(R.string.car_tires_txt);
	}

	@Override
	protected int getLevel3() {
		return upgradeData.trackAverage.getValue();
	}

	@Override
	protected int getMaxLevel() {
		return playerStats.getMaxLevel();
	}

	@Override
	protected int getNextCost() {
		// The price is for the level just past the highest bought one, not the level just past the
		// selected one.
		return playerStats.getUpgradeCost(upgradeData.trackRecord.getValue()+1);
	}

	@Override
	protected int getUnlockLevel() {
		return upgradeData.trackRecord.getValue();
	}

	@Override
	protected void setLevel(int value) {
		// Values above the cap are ignored. Going past the highest bought level raises trackRecord
		// by one only, so callers must step a single level at a time.
		if (value > playerStats.getMaxLevel()) return;
		if (value > upgradeData.trackRecord.getValue()) upgradeData.trackRecord.increment();
		upgradeData.trackAverage.setValue(value);
	}

}
