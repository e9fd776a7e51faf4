/*
 * Keeps a wheel item collection plus one selected entry: loadItem restores both from JSON, with
 * the choice under key "a", and toJson writes the choice back under that key.
 */
package app.headwear.state;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class HeadwearSlot extends ItemCollection {

	public WheelSelection selectedItem;
	
	public HeadwearSlot() {
		super(new WheelCatalog(), null);
	}
	
	@Override
	protected ShopItem createItem(ItemSlot item) {
		return new WheelSelection(item, this);
	}

	@Override
	public void loadItem(String serialized, int main, int pet) {
		if (!serialized.equals("")) {
			try {
				JSONObject obj = new JSONObject(serialized);
				load(obj, main, pet);
				selectedItem = (WheelSelection)get(game.resolveId(obj.optInt("a"), main, pet));
			} catch (Exception e) {
			}
		}
		// An empty string, a parse or load exception, or a lookup that finds nothing leaves this
		// null, so the packPair(1, 1) default is used.
		if (selectedItem == null) onReset();
	}

	@Override
	public void onReset() {
		selectedItem = (WheelSelection)createById(ItemSlot.packPair(1, 1));
	}

	@Override
	public JSONObject toJson() {
		JSONObject result = super.toJson();
		if (result != null) {
			try {
				result.put("a", selectedItem.getBaseId());
			} catch (Exception e) {
			}
		}
		return result;
	}
}
