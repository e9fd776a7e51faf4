/*
 * Keeps a held item's copies in three counters. onAcquired raises received, and gathered as well
 * when bought, then stores the item in its owner and asks for a throttled save. The copies held
 * are received minus consumed. save writes only non-zero counters, and load reads them back,
 * taking the bought count from an older key for early saves.
 */
package app.shop2;

import org.json.JSONException;
import org.json.JSONObject;

import app.food.FoodItem;
import app.game2.PetState;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * A collection item held in a number of copies, like the foods in the fridge: received counts
 * every copy got, gathered the copies bought, consumed the copies used up. Saved as "g", "b" and
 * "s" beside the "u" of the unlocked level lock.
 */
public abstract class CountedItem extends ShopItem {
	public ItemSlot item;
	public Counter received;
	public Counter gathered;
	public Counter consumed;
	// How often this item was used up, the same counter as consumed.
	public Counter stock;

	public CountedItem(ItemSlot item, ItemCollection owner) {
		super(item, owner);
		this.item = item;
		received = new Counter();
		gathered = new Counter();
		consumed = new Counter();
		// Both fields share one Counter, so a change through either shows through the other.
		stock = consumed;
	}

	/**
	 * Copies still held.
	 */
	public int total() {
		// For example, 5 received and 2 consumed leaves 3 held; hasAny is true only while this is
		// positive.
		return received.get() - consumed.get();
	}

	public int getOwnedCount() {
		return total();
	}

	public int getItemCode() {
		return getCapacity();
	}

	public FoodItem getFoodItem() {
		return (FoodItem) item;
	}

	@Override
	public boolean hasAny() {
		return total() > 0;
	}

	@Override
	public boolean hasGathered() {
		return gathered.get() > 0;
	}

	@Override
	public boolean hasReceived() {
		return received.get() > 0;
	}

	@Override
	public void clearGathered() {
		gathered.increment();
	}

	@Override
	public void clearReceived() {
		received.increment();
	}

	@Override
	public void reset() {
		received.set(0);
		gathered.set(0);
		consumed.set(0);
	}

	/**
	 * One more copy: bought (true) or given (false).
	 */
	@Override
	public void onAcquired(App app, PetState state, AppView view, boolean bought) {
		// Unlike ShopItem.onAcquired, the counters rise directly here rather than through
		// clearGathered and clearReceived.
		received.increment();
		if (bought) {
			gathered.increment();
		}
		owner.put(this);
		app.saveStateThrottled();
	}

	@Override
	public JSONObject save() {
		int g = received.get();
		int b = gathered.get();
		int s = consumed.get();
		// Items never got nor unlocked are left out of the save.
		if (g == 0 && b == 0 && !purchased) {
			return null;
		}
		try {
			JSONObject node = new JSONObject();
			// Every saved item writes its id as "i"; zero counters are left out and come back as 0
			// through optInt on load.
			node.put("i", getCapacity());
			if (g > 0) node.put("g", g);
			if (b > 0) node.put("b", b);
			if (s > 0) node.put("s", s);
			if (purchased) node.put("u", 1);
			return node;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void load(JSONObject node, int universe, int oldVersion) {
		received.set(node.optInt("g"));
		// saves older than version 74 stored the bought copies under "o"
		gathered.set(node.optInt(oldVersion < 74 ? "o" : "b"));
		consumed.set(node.optInt("s"));
		// Only the value 1 sets purchased, and load never clears it, so loading over an unlocked
		// item keeps the flag.
		if (node.optInt("u") == 1) {
			purchased = true;
		}
	}
}
