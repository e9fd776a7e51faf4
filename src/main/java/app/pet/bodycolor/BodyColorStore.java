/*
 * Persisted set of body color nodes for one pet, plus the selected color. loadItem reads the saved
 * JSON and takes the selection from key "a". onReset falls back to the color whose id equals the
 * pet kind's hair type, and toJson writes the selection back under the same key.
 */
package app.pet.bodycolor;

import org.json.JSONObject;

import app.pet.PetKind;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class BodyColorStore extends ItemCollection {

	public BodyColorNode selectedColor;
	
	public BodyColorStore(ShopItem owner) {
		super(new BodyColorList(), owner);
	}
	
	@Override
	protected ShopItem createItem(ItemSlot slot) {
		return new BodyColorNode(slot, this);
	}
	
	@Override
	public void loadItem(String s, int byteSize, int versionCode) {
		// An empty string skips parsing and a parse or cast error is swallowed; in either case a
		// missing selection falls through to onReset below.
		if (!s.equals("")) {
			try {
				JSONObject store = new JSONObject(s);
				load(store, byteSize, versionCode);
				selectedColor = (BodyColorNode) get(store.optInt("a"));
			} catch (Exception e) {}
		}
		if (selectedColor == null)
			onReset();
	}

	@Override
	public void onReset() {
		PetKind pet = (PetKind) owner.manager;
		selectedColor = (BodyColorNode) createById(pet.getHairType());
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject data = super.toJson();
		if (data != null) {
			try {
				// The selection is stored only when the base class produced an object.
				data.put("a", selectedColor.getCapacity());
			} catch (Exception e) {}
		}
		return data;
	}
}
