/*
 * Engine version of the upgrade dialog. The selected level is kept in engineAverage and the
 * highest bought level in engineRecord. The cap and the prices come from the car model that the
 * records return.
 */
package app.garage;

import app.game2.PetState;
import app.ui2.Screen;
import cars.CarRecords;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class EngineUpgrade extends UpgradeDialog {

	public EngineUpgrade(App a, PetState game, AppView v, Screen p, CarRecords upgradeData) {
		super(a, game, v, p, upgradeData);
	}
	
	@Override
	protected String getUpgradeName() {
		return app.getString(R.string.car_engine);
	}
	
	@Override
	protected String getUpgradeDescription() {
		return app.getString(R.string.car_engine_txt);
	}
	
	@Override
	protected int getLevel3() {
		return upgradeData.engineAverage.getValue();
	}
	
	@Override
	protected int getMaxLevel() {
		return playerStats.getSlotCount();
	}
	
	/**
	 * The price is for the level just past the highest bought one, not the level just past the
	 * selected one.
	 */
	@Override
	protected int getNextCost() {
		return playerStats.getPartStat(upgradeData.engineRecord.getValue()+1);
	}

	@Override
	protected int getUnlockLevel() {
		return upgradeData.engineRecord.getValue();
	}

	@Override
	protected void setLevel(int value) {
		// Values above the cap are ignored. Going past the highest bought level raises
		// engineRecord by one only, so callers must move a single level at a time, as the plus
		// button and the purchase path do.
		if (value > playerStats.getSlotCount()) return;
		if (value > upgradeData.engineRecord.getValue()) upgradeData.engineRecord.increment();
		upgradeData.engineAverage.setValue(value);
	}

}
