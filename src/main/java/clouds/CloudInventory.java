/*
 * Holds the cloud items and the currently selected cloud, serializing item state under "i" and the
 * selected id under "a". load restores saved state and falls back to the default cloud whenever no
 * selection results.
 */
package clouds;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class CloudInventory extends ShopItemList {

	public Cloud selectedCloud;
	
	public CloudInventory(PetState gameData) {
		super(gameData);
		
		// Seventeen items are added: id 118 first, then ids 103 to 117, then id 119. All share
		// category 100, requirement 1999 and cost 45.
		addItem(new Cloud(100, 118, 1999, 45));
		
		for (int i = 3; i < 18; i++) {
			addItem(new Cloud(100, 100 + i, 1999, 45));
		}
		
		addItem(new Cloud(100, 119, 1999, 45));
	}
	
	@Override
	public void load(String data, int version, int lastOpenedV) {
		// An empty string skips parsing, and exceptions while parsing are swallowed. In both cases
		// a null selection is repaired below.
		if (!data.equals("")) {
			try {
				JSONObject json = new JSONObject(data);
				applyJson(json, version, lastOpenedV);
				selectedCloud = (Cloud) findById(json.optInt("a"));
			} catch (Exception e) {
			}
		}
		
		if (selectedCloud == null) {
			setDefaultCloud();
		}
	}
	
	@Override
	public String getKey() {
		String key = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object().key("i").value(toJson());
			js.key("a").value(selectedCloud.itemId);
			js.endObject();
			key = js.toString();
		} catch (Exception e) {
		}
		return key;
	}
	
	/**
	 * This relies on id 118 being in the list, which the constructor always adds.
	 */
	public void setDefaultCloud() {
		selectedCloud = (Cloud) findById(118);
		selectedCloud.earned.set(1); // The default cloud starts out owned and unlocked.
		selectedCloud.locked = false;
	}
}
