/*
 * Holds the lipstick items and the optional selected lipstick, serializing item state under "i".
 * The selected id is written under "a" only when a lipstick is selected. No default is chosen, so
 * selectedLipstick can stay null after load, and callers must handle that.
 */
package lanvidex;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class LipstickInventory extends ShopItemList {

	public Lipstick selectedLipstick;
	
	public LipstickInventory(PetState gameData) {
		super(gameData);
		
		// Thirty-three items are added. Id 201 comes first, then for stages 2 to 17 a thin item
		// with id 102 to 117 (requirement 99, cost 20) and a thick item with id 202 to 217
		// (requirement 299, cost 40) are added in pairs.
		addItem(new Lipstick(200, 201, 299, 40));
		
		for (int i = 2; i < 18; i++) {
			addItem(new Lipstick(100, 100 + i, 99, 20));
			addItem(new Lipstick(200, 200 + i, 299, 40));
		}
	}
	
	@Override
	public void load(String data, int version, int lastOpenedV) {
		// An empty string leaves the current selection untouched. Parse errors are swallowed, also
		// without a fallback.
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				applyJson(json, version, lastOpenedV);
				selectedLipstick = (Lipstick) findById(json.optInt("a"));
			} catch (Exception e) {}
		}
	}
	
	@Override
	public String getKey() {
		String key = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object().key("i").value(toJson());
			if (selectedLipstick != null) {
				js.key("a").value(selectedLipstick.itemId);
			}
			js.endObject();
			key = js.toString();
		} catch (Exception e) {
		}
		return key;
	}
	
	public void reset() {
		// No lipstick is selected by default.
	}
}
