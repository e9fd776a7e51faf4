/*
 * Ball collection of the save: it parses the stored JSON, remaps old ids through
 * BallCatalog.adjust, and keeps the selected ball, which toJson writes back under key "a".
 */
package app.ball;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class BallSaveData extends ItemCollection {

	public BallSelection selected;

	public BallSaveData() {
		super(new BallCatalog(), null);
	}

	@Override
	protected ShopItem createItem(ItemSlot group) {
		return new BallSelection(group, this);
	}

	@Override
	public void loadItem(String data, int type, int version) {
		// Parse errors are swallowed; if no selection results, onReset picks ball 118.
		if(!data.equals(""))
			try {
				JSONObject a = new JSONObject(data);
				load(a, type, version);
				if(version < 74) {
					// Saves below version 74 reset the old 101 ball, which adjust maps to 118.
					ShopItem item = get(game.adjust(101, type, version));
					item.clearReceived();
					item.reset();
				}
				selected = (BallSelection)get(game.adjust(a.optInt("a"), type, version));
			} catch(Exception e) {
			}
		if(selected == null) {
			onReset();
		}
	}

	@Override
	public void onReset() {
		selected = (BallSelection)createById(118);
	}

	@Override
	public JSONObject toJson() {
		JSONObject a = super.toJson();
		if(a != null) {
			try {
				a.put("a", selected.getCapacity());
			} catch(Exception e) {
			}
		}
		return a;
	}

	public ShopItem findSelection(ItemSlot ball) {
		return getOrCreate(ball);
	}
}
