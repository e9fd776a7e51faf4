/*
 * Holds the hat collection built on HatCatalog and wraps each slot in a HatSelection. It remembers
 * the equipped hat in selected, which toJson saves under key "a" and loadItem restores.
 */
package app.headwear.ui;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class HatManager extends ItemCollection {

	public HatSelection selected;

	public HatManager() {
		super(new HatCatalog(), null);
	}

	@Override
	protected ShopItem createItem(ItemSlot slot) {
		return new HatSelection(slot, this);
	}

	@Override
	public void loadItem(String jsonData, int updatedIds, int version) {
		if (!jsonData.equals("")) {
			JSONObject json;
			try {
				json = new JSONObject(jsonData);
				load(json, updatedIds, version);
				// The saved id goes through the catalog's adjust so ids from old versions resolve;
				// any exception leaves selected unchanged.
				selected = (HatSelection) get(game.adjust(json.optInt("a"),
						updatedIds, version));
			} catch (Exception pe) {
			}
		}
	}

	@Override
	public void onReset() {
	}

	@Override
	public JSONObject toJson() {
		JSONObject json = super.toJson();
		if (json != null) {
			try {
				if (selected != null)
					json.put("a", selected.getCapacity());
			} catch (Exception je) {
			}
		}
		return json;
	}
}
