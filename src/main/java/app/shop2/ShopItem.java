/*
 * Gives each collection item its catalog lookups and its three ways to change hands. The id
 * getters all read the slot count, getCost and getLevel read price and level from the slot, and
 * isLevelLocked combines the level with ownership and the purchased flag. buy charges coins or
 * starts a store purchase, and payUnlock charges the fixed unlock price. Both end in onAcquired or
 * onUnlocked, which update the item, put it back in its owner and request a throttled save;
 * askForCoins covers a short balance.
 */
package app.shop2;

import java.util.ArrayList;

import org.json.JSONObject;

import app.audio.SoundPlayer;
import me.pou.apq.App.IntCallback;
import app.game2.PetState;
import app.ui2.Screen;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.AppView;
import purchase.PurchaseCallback;

/**
 * Base for the items of an ItemCollection. The slot (manager) holds the catalog data: its count is
 * the item id, getCoinPrice the coin cost (-1 for a real-money item) and getCashPrice the level
 * requirement. Ownership flags and their save form are left to the subclass.
 */
public abstract class ShopItem {
	public ItemSlot manager;
	public ItemCollection owner;
	// Set when the level lock was paid off early; saved as "u".
	public boolean purchased;
	// Child collections, built by createChildren when the item is made, or null.
	public ArrayList modifiers;

	// The slot under the other names subclasses read it by.
	public ItemSlot slot;
	public ItemSlot type;

	public ShopItem(ItemSlot manager, ItemCollection owner) {
		this.manager = manager;
		this.owner = owner;
		slot = type = manager;
		// createChildren runs inside this constructor, before subclass fields are initialised, so
		// an override must not depend on them.
		modifiers = createChildren();
	}

	public abstract boolean hasAny();

	public abstract boolean hasGathered();

	public abstract boolean hasReceived();

	public abstract void clearGathered();

	public abstract void clearReceived();

	public abstract void reset();

	public abstract JSONObject save();

	public abstract void load(JSONObject node, int universe, int oldVersion);

	public int getCapacity() {
		return manager.getCount();
	}

	public int getId() {
		return getCapacity();
	}

	public int getBaseId() {
		return getCapacity();
	}

	public int getCount() {
		return getCapacity();
	}

	public int getCost() {
		return manager.getCoinPrice(this);
	}

	public int getPrice() {
		return getCost();
	}

	/**
	 * The level the item needs.
	 */
	public int getLevel() {
		return manager.getCashPrice(this);
	}

	/**
	 * True while the item is held back by its level: not owned, not unlocked early, and above the
	 * player's level.
	 */
	public boolean isLevelLocked(PetState state) {
		// For example, an unowned item needing level 10 stays locked for a level-7 player until
		// onUnlocked sets purchased.
		return !hasAny() && !purchased && getLevel() > state.getLevel();
	}

	public boolean isLocked(PetState state) {
		return isLevelLocked(state);
	}

	protected ArrayList createChildren() {
		return null;
	}

	/**
	 * Gives the child collections their starting contents.
	 */
	public void updateChildren() {
		if (modifiers != null) {
			// Every entry must be an ItemCollection, or the cast throws.
			for (Object child : modifiers) {
				((ItemCollection) child).onReset();
			}
		}
	}

	/**
	 * The child collection whose catalog has the given id, or null.
	 */
	public ItemCollection findChild(int id) {
		if (modifiers != null) {
			for (Object child : modifiers) {
				ItemCollection collection = (ItemCollection) child;
				// Matches on the child catalog's getSize; the first match wins.
				if (collection.game.getSize() == id) {
					return collection;
				}
			}
		}
		return null;
	}

	/**
	 * Gives the item to the player: bought (true) or earned (false).
	 */
	public void onAcquired(App app, PetState state, AppView view, boolean bought) {
		// Bought items go through clearGathered and earned ones through clearReceived, and each
		// subclass decides what those do.
		if (bought) {
			clearGathered();
		} else {
			clearReceived();
		}
		owner.put(this);
		app.saveStateThrottled();
	}

	/**
	 * Gives the item as a reward.
	 */
	public void unlock(PetState state, AppView view) {
		// apply and markBlocked below both lead here, so all three give the item as not bought.
		onAcquired(App.getApp(), state, view, false);
	}

	public void apply(PetState state, AppView view) {
		unlock(state, view);
	}

	public void markBlocked(PetState state, AppView view) {
		unlock(state, view);
	}

	/**
	 * Lifts the level lock, as paying it off does.
	 */
	public void onUnlocked(App app, PetState state, AppView view) {
		purchased = true;
		owner.put(this);
		app.saveStateThrottled();
	}

	public void applyTo(App app, PetState state, AppView view) {
		onUnlocked(app, state, view);
	}

	/**
	 * Buys with coins, or opens CoinsRequiredDialog when the balance is short. A negative coin
	 * cost is a real-money item and goes to the store; callback runs once the item is owned.
	 */
	public void buy(final App app, final PetState state, final AppView view, final Screen parent, final Callback callback) {
		int cost = getCost();
		if (cost >= 0) {
			int balance = state.coins.getBalance();
			// With a balance of 120, a cost of 100 is charged, while a cost of 150 opens the coins
			// dialog with 30 missing.
			if (balance >= cost) {
				state.coins.spent.add(cost);
				if (view != null) view.refreshCoinText();
				App.setAdCooldown(1500L);
				app.musicPlayer.play(SoundPlayer.buy);
				onAcquired(app, state, view, true);
				// callback runs only on a completed purchase; a short balance returns without
				// calling it.
				callback.onDone();
			} else {
				askForCoins(app, state, view, parent, cost - balance, false);
			}
		} else {
			app.purchaseProduct(manager.getSubtitle(), manager.getDescription(), manager.getTitle(), new PurchaseCallback() {
				@Override
				public boolean onPurchased() {
					// Owned in the meantime: the purchase is not applied twice.
					if (hasAny()) {
						return false;
					}
					App.setAdCooldown(1500L);
					app.musicPlayer.play(SoundPlayer.buy);
					onAcquired(app, state, view, true);
					callback.onDone();
					// Unlike a coin purchase, a store purchase also sets levelUpPending and saves
					// and uploads at once instead of relying on the throttled save.
					state.levelUpPending = true;
					app.saveAndUploadState(true, false, true, false, null);
					return true;
				}
			});
		}
	}

	/**
	 * Lifts the level lock for the same price as LockedDialog2, or opens CoinsRequiredDialog when
	 * the balance is short.
	 */
	public void payUnlock(final App app, final PetState state, final AppView view, final Screen parent, final Callback callback) {
		// The price is the shared ShopUnlock price that LockedDialog shows, not the item's own
		// cost.
		int price = ShopUnlock.getPrice();
		int balance = state.coins.getBalance();
		if (balance >= price) {
			state.coins.spent.add(price);
			if (view != null) view.refreshCoinText();
			app.musicPlayer.play(SoundPlayer.success);
			onUnlocked(app, state, view);
			callback.onDone();
		} else {
			askForCoins(app, state, view, parent, price - balance, true);
		}
	}

	// Shows how many coins are missing; the coins screen leads back to parent.
	private static void askForCoins(App app, PetState state, final AppView view, final Screen parent, int shortfall, boolean unlock) {
		// Without a view, nothing is shown and the request ends silently; whatever the coins
		// screen reports, the user lands back on parent.
		if (view != null) {
			view.setScreen(new CoinsRequiredDialog(app, state, view, parent, shortfall, unlock, new IntCallback() {
				@Override
				public void onResult(int amount) {
					view.setScreen(parent);
				}
			}));
		}
	}
}
