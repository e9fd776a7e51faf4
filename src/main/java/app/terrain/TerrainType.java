/*
 * Describes one terrain kind by number: 1, 2 or 3, named through the grass, snow and mud string
 * keys. It supplies the physics, spawn and score tuning plus its icons. Every getter branches on
 * getCount(), and other numbers fall back to neutral defaults. Prices apply only when the tile's
 * collection owner has capacity 21. In that case terrain 2 costs 99 coins, terrain 3 costs 199
 * coins, and the cash price is the maximum level plus one. Otherwise both prices are 0.
 */
package app.terrain;

import android.graphics.Bitmap;

import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import app.game2.PetState;
import app.graphics.MiscUtils;

import me.pou.apq.App;

public class TerrainType extends ItemSlot {

	public TerrainType(int level) {
		super(null, level);
	}
	
	@Override
	public int getType() {
		return 32;
	}

	@Override
	public int getCoinPrice(ShopItem tile) {
	    if (tile.owner.owner.getCapacity() == 21) {
		    int level = getCount();
		    if (level == 2) {
		    	return 99;
		    } else if (level == 3) {
		    	return 199;
		    }
	    }
	    return 0;
    }
	
	@Override
	public int getCashPrice(ShopItem tile) {
	    if (tile.owner.owner.getCapacity() != 21) {
	    	return 0;
	    }
		return PetState.levelTable.getMaxLevel() + 1;
	}
	
	/**
	 * Only snow lowers friction, to 0.4. Every other terrain keeps full friction.
	 */
	public float getFriction() {
		int level = getCount();
		if (level == 2) {
			return 0.4f;
		} else {
			return 1;
		}
	}
	
	public float getSlopeIncrement() {
		int level = getCount();
		if (level == 1) {
			return 0.03f;
		} else if (level == 2) {
			return 0.06f;
		} else if (level == 3) {
			return 0.003f;
		} else {
			return 0;
		}
	}
	
	/**
	 * Mud starts at half slope, and the others start at 1.
	 */
	public float getInitialSlope() {
		int level = getCount();
		if (level == 3) {
			return 0.5f;
		} else {
			return 1;
		}
	}
	
	public float getMaxSlope() {
		int level = getCount();
		if (level == 1) {
			return 7;
		} else if (level == 2) {
			return 5;
		} else {
			return 1;
		}
	}
	
	public String getTerrainKey() {
		int level = getCount();
		// Any other number looks up the bare "terrain_" name.
		String name = "";
		if (level == 1) {
			name = "grass";
		} else if (level == 2) {
			name = "snow";
		} else if (level == 3) {
			name = "mud";
		}
		return App.getStringByName("terrain_" + name);
	}
	
	public int getHazardInterval() {
		int level = getCount();
		if (level == 1) {
			return 10;
		} else if (level == 2) {
			return 7;
		} else if (level == 3) {
			return 16;
		} else {
			return 1;
		}
	}
	
	public int getBonusInterval() {
		int level = getCount();
		if (level == 1) {
			return 2;
		} else if (level == 2) {
			return 2;
		} else if (level == 3) {
			return 5;
		} else {
			return 1;
		}
	}
	
	public Bitmap getOptionsIcon() {
		int level = getCount();
		return MiscUtils.loadAssetBitmap("games/terrains/options/" + level + ".png");
	}
	
	public Bitmap getPatternImage() {
		int level = getCount();
		return MiscUtils.loadAssetBitmap("games/terrains/patterns/" + level + ".png");
	}
	
	/**
	 * Mud triples the score, and TerrainRow shows this as "score x3.0". Snow gives x1.5.
	 */
	public float getScoreFactor() {
		int level = getCount();
		if (level == 2) {
			return 1.5f;
		} else if (level == 3) {
			return 3f;
		} else {
			return 1;
		}
	}
	
	public float getSegmentWidth() {
		int level = getCount();
		if (level == 1) {
			return 8f;
		} else if (level == 2) {
			return 5f;
		} else {
			return 1;
		}
	}
}
