/*
 * Shop list holding every soap and the selected one. It is persisted as a JSON object with the
 * items under "i" and the selected itemId under "a".
 */
package app.room.soap;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class SoapStore extends ShopItemList {

	public Soap selectedSoap;
	
	public SoapStore(PetState s) {
		super(s);
		// One soap is built with 118 as its price argument, then fifteen more with 103 through 117
		// (100 + i for i from 3 to 17).
		addItem(new Soap(100, 118, 999, 20));
		for (int i = 3; i < 18; i++)
			addItem(new Soap(100, 100+i, 999, 20));
	}
	
	@Override
	public void load(String s, int byteSize, int versionCode) {
		if (!s.equals("")) {
			try {
				JSONObject store = new JSONObject(s);
				applyJson(store, byteSize, versionCode);
				// Saves with a versionCode below 98 get the default soap granted and unlocked, but
				// the lookup of "a" right after still picks the selection.
				if (versionCode < 98) resetToDefault();
				selectedSoap = (Soap) findById(store.optInt("a"));
			} catch (Exception e) {}
		}
		// An empty string or a failed parse leaves the selection null, so the default is used.
		if (selectedSoap == null) resetToDefault();
	}
	
	@Override
	public String getKey() {
		JSONStringer store;
		try {
			store = new JSONStringer();
			store.object()
				.key("i").value(toJson())
				.key("a").value(selectedSoap.itemId)
			.endObject();
			return store.toString();
		} catch (Exception e) {
			// Any serialization error gives an empty string.
			return "";
		}
	}

	public void resetToDefault() {
		// The default soap is id 113, and it is marked earned and unlocked here.
		selectedSoap = (Soap) findById(113);
		selectedSoap.earned.set(1);
		selectedSoap.locked = false;
	}
}
