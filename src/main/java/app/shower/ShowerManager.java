/*
 * Holds the shower items and the selected one, and stores both as JSON. Key "i" holds the list's
 * own JSON and key "a" holds the selected item id. load restores both and falls back to id 103
 * when no selection results.
 */
package app.shower;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class ShowerManager extends ShopItemList
{
	public ShowerItem selected;

	public ShowerManager(PetState state) {
		super(state);

		// Creates ids 101 to 119 at type 100, one for each colour offset 1 to 19, each with earned
		// 999 and price 20.
		for (int i = 1; i <= 19; ++i) {
			addItem(new ShowerItem(100, 100 + i, 999, 20));
		}
	}

	@Override
	public void load(String data, int levelCheat, int applyDate) {
		if (!data.equals("")) {
			try {
				JSONObject root = new JSONObject(data);

				applyJson(root, levelCheat, applyDate);

				int flooring = root.optInt("a");

				// Any parse or lookup failure is swallowed, and the null check below then applies
				// the default.
				selected = (ShowerItem)findById(flooring);
			} catch (Exception ex) { }
		}

		if (selected == null)
			resetToDefault();
	}

	@Override
	public String getKey() {
		try {
			JSONStringer encoder = new JSONStringer();

			encoder.object()
			.key("i").value(toJson())
			.key("a").value(selected.itemId)
			.endObject();

			return encoder.toString();
		} catch (Exception ex) { return ""; }
	}

	/**
	 * The default shower is marked earned and unlocked, so it is usable without buying.
	 */
	public void resetToDefault() {
		selected = (ShowerItem) findById(103);
		selected.earned.set(1);
		selected.locked = false;
	}
}
