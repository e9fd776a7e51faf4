/*
 * Nose colors of one pet, with the chosen entry saved under key "a" next to the base collection
 * data.
 */
package app.lorvazo;

import org.json.JSONObject;

import app.pet.PetKind;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class NoseColorState extends ItemCollection {

	public NoseColorEntry selected;

	public NoseColorState(ShopItem parent) {

		super(new NoseColorProvider(), parent);
	}

	@Override
	protected ShopItem createItem(ItemSlot item) {

		return new NoseColorEntry(item, this);
	}

	@Override
	public void loadItem(String data, int version, int level) {

		// Empty data or any exception while parsing or loading skips the assignment, and optInt
		// gives 0 when "a" is missing. If selected is still null afterwards, onReset picks a
		// default.
		if (!data.equals("")) {

			try {
				JSONObject obj = new JSONObject(data);
				load(obj, version, level);
				selected = (NoseColorEntry) get(obj.optInt("a"));

			} catch (Exception e) {

			}
		}

		if (selected == null) {

			onReset();
		}
	}

	@Override
	public void onReset() {

		// The default selection is the entry whose id equals the owner's hair type.
		selected = (NoseColorEntry) createById(((PetKind) owner.manager).getHairType());
	}

	@Override
	public JSONObject toJson() {

		JSONObject obj = super.toJson();

		if (obj != null) {

			try {
				obj.put("a", selected.getId());

			} catch (Exception e) {

			}
		}
		return obj;
	}
}
