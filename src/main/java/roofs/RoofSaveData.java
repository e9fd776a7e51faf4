/*
 * Builds the full catalogue of roof tiles and tracks which one is selected. The selection is saved
 * and restored through a small JSON object: key "i" holds the item list and key "a" holds the
 * selected roof id. Every load path ends with a roof selected, falling back to the default tile
 * when needed.
 */
package roofs;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class RoofSaveData extends ShopItemList {
	public RoofTile selectedRoof;

	public RoofSaveData(PetState gameData) {
		super(gameData);
		PetState.levelTable.get();
		// Seven shapes times four groups times 20 patterns gives 560 tiles. For example, shape
		// 3000 yields ids 3001–3020, 3101–3120, 3201–3220 and 3301–3320.
		for (int shape = 1000; shape <= 7000; shape += 1000) {
			for (int i = 1; i <= 20; i++) {
				addItem(new RoofTile(shape, shape + i, 1999, 1));
				addItem(new RoofTile(shape + 100, shape + 100 + i, 2999, 20));
				addItem(new RoofTile(shape + 200, shape + 200 + i, 2999, 40));
				addItem(new RoofTile(shape + 300, shape + 300 + i, 2999, 60));
			}
		}
	}

	@Override
	public void load(String json, int id, int rev) {
		// older save revisions start with the default roof
		if (rev < 111)
			selectDefault();
		else if (!json.equals("")) {
			try {
				JSONObject jObj = new JSONObject(json);
				applyJson(jObj, id, rev);
				// If the "a" key is missing, optInt yields 0.
				int roofId = jObj.optInt("a");
				selectedRoof = (RoofTile) findById(roofId);
			} catch (Exception e) {
			}
		}
		// This also catches empty JSON and a parse failure. In both cases selectedRoof keeps
		// whatever value it had.
		if (selectedRoof == null)
			selectDefault();
	}

	@Override
	public String getKey() {
		try {
			JSONStringer json = new JSONStringer();
			// These keys must match the ones load reads: "i" for the item list and "a" for the
			// selected id.
			json.object().key("i").value(toJson());
			if (selectedRoof != null)
				json.key("a").value(selectedRoof.itemId);
			json.endObject();
			return json.toString();
		} catch (Exception e) {
		}
		return "";
	}

	public void selectDefault() {
		// Id 1006 decodes as shape 1000, category 0 (colors), pattern 6. That tile is marked
		// earned and unlocked, so it can always be shown.
		selectedRoof = (RoofTile) findById(1006);
		selectedRoof.earned.set(1);
		selectedRoof.locked = false;
	}
}
