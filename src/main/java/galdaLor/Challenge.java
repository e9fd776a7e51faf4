/*
 * Base of an achievement tier: its id, group, coin reward and claimed flag. Each behaviour has a
 * public entry (isReached, getProgress, getDescription, getUnlockText, applyReward) that delegates
 * to a second method with a default of not complete, zero progress, empty text, no unlock and no
 * reward. onUnlock pays the coins, then applies the reward and refreshes the view. The static
 * helpers map a group number to its title key and to the game whose store id it is.
 */
package galdaLor;

import android.graphics.Bitmap;

import java.util.Iterator;

import app.game2.PetState;
import app.games.GameCategory;
import app.games.GameType;
import app.graphics.MiscUtils;

import me.pou.apq.AppView;

/**
 * One tier of an achievement. The group is the number the tier is checked and listed under (the
 * food category rows, the care groups 200 to 800, or a game's store id); coins are paid once, when
 * UpgradeList finds the tier reached and claims it.
 */
public abstract class Challenge {
	public final int id;
	/** The id under the name the game goals read it by */
	protected final int draw;
	public final int group;
	public final int coins;
	public boolean claimed;

	public Challenge(int id, int group, int coins) {
		// draw always holds the same value as id.
		this.id = this.draw = id;
		this.group = group;
		this.coins = coins;
	}

	// Each pair below is one check under its two names: the callers use the first, and a tier
	// overrides either one.
	public boolean isReached(PetState state) {
		return isComplete(state);
	}

	public boolean isComplete(PetState state) {
		return false;
	}

	/**
	 * The tier's own unlock, such as an outfit or a scene. It runs again with a null view each
	 * time the save is loaded, so it must not pay coins.
	 */
	public void applyReward(PetState state, AppView view) {
		// The reward passes through grantReward to onReward, so overriding any link of the chain
		// replaces everything below it.
		grantReward(state, view);
	}

	public void grantReward(PetState state, AppView view) {
		onReward(state, view);
	}

	public void onReward(PetState state, AppView view) {
	}

	/** How far the tier is, 1 meaning reached. */
	public float getProgress(PetState state) {
		// The tiers in this program return count divided by target, which rises above 1 once the
		// target is passed.
		return progress(state);
	}

	public float progress(PetState state) {
		return 0;
	}

	public String getDescription() {
		return describe();
	}

	public String describe() {
		return "";
	}

	/** What applyReward unlocks, or null when it unlocks nothing. */
	public String getUnlockText(boolean first) {
		return unlockText(first);
	}

	public String unlockText(boolean first) {
		return null;
	}

	/**
	 * Pays the tier's coins into the coin store's achievement counter ("fA"), which counts
	 * towards the balance, then applies its unlock.
	 */
	public void onUnlock(PetState state, AppView view) {
		// Coins are added before the reward and the refresh, so the refreshed display already
		// includes them; with a null view nothing is refreshed.
		state.coins.fans.add(coins);
		applyReward(state, view);
		if (view != null) {
			view.refreshCoins();
		}
	}

	public Bitmap getIcon() {
		return MiscUtils.loadAssetBitmap("icons/phone/achievements.png");
	}

	/**
	 * The string name of a group's title: the two folders, the food category rows, the care
	 * groups, and for a game's store id the game's name, which reads as itself.
	 */
	public static String nameKey(int group) {
		// Fixed groups are matched first; any other number falls through to the game search, and a
		// group no game owns yields an empty key.
		switch (group) {
			case 0: return "achievements";
			case 1000: return "food";
			case 5000: return "games";
			case 100: return "foods_eaten";
			case 110: return "every_food";
			case 120: return "fruits";
			case 125: return "vegetables";
			case 130: return "fast_food";
			case 140: return "sushi";
			case 145: return "sea_food";
			case 150: return "drinks";
			case 160: return "breakfast";
			case 170: return "candy";
			case 175: return "desserts";
			case 180: return "snacks";
			case 190: return "soups";
			case 200: return "cleaning";
			case 300: return "health";
			case 400: return "energy";
			case 800: return "plants";
		}
		GameType game = findGame(group);
		return game != null ? game.getName() : "";
	}

	/** The game whose store id is the group, or null. */
	public static GameType findGame(int group) {
		// Builds a new GameCategory on every call and scans its root items in order, returning the
		// first game whose store id matches.
		for (Iterator it = new GameCategory().getRootItems().iterator(); it.hasNext();) {
			GameType game = (GameType) it.next();
			if (game.getStoreId() == group) {
				return game;
			}
		}
		return null;
	}
}
