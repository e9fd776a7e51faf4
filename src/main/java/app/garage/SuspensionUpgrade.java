/*
 * Suspension version of the upgrade dialog. The selected level is kept in sectorAverage and the
 * highest bought level in sectorRecord. The car model's class index serves as the cap, and its
 * part cost gives the price.
 */
package app.garage;

import app.game2.PetState;
import app.ui2.Screen;
import cars.CarRecords;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class SuspensionUpgrade extends UpgradeDialog {

	public SuspensionUpgrade(App a, PetState game, AppView v, Screen p, CarRecords upgradeData) {
		super(a, game, v, p, upgradeData);
	}

	@Override
	protected String getUpgradeName() {
		return app.getString(R.string.car_suspensions);
	}

	@Override
	protected String getUpgradeDescription() {
		return app.getString(R.string.car_suspensions_txt);
	}

	@Override
	protected int getLevel3() {
		return upgradeData.sectorAverage.getValue();
	}

	@Override
	protected int getMaxLevel() {
		return playerStats.getClassIndex();
	}

	@Override
	protected int getNextCost() {
		// The price is for the level just past the highest bought one, not the level just past the
		// selected one.
		return playerStats.getPartCost(upgradeData.sectorRecord.getValue()+1);
	}

	@Override
	protected int getUnlockLevel() {
		return upgradeData.sectorRecord.getValue();
	}

	@Override
	protected void setLevel(int value) {
		// Values above the cap are ignored. Going past the highest bought level raises
		// sectorRecord by one only, so callers must step a single level at a time.
		if (value > playerStats.getClassIndex()) return;
		if (value > upgradeData.sectorRecord.getValue()) upgradeData.sectorRecord.increment();
		upgradeData.sectorAverage.setValue(value);
	}

}
