/*
 * Collection of masks built on MaskCatalog. It also holds the selected piece, which is saved and
 * restored under key "a" by its capacity value.
 */
package masks;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class MaskSet extends ItemCollection {
	
	public MaskSet(ShopItem next) {
		super(new MaskCatalog(),next);
	}

	public MaskPiece selected;

	@Override
	protected ShopItem createItem(ItemSlot slot) {
		MaskPiece piece=new MaskPiece(slot,this);
		return piece;
	}

	@Override
	public void loadItem(String data, int now, int level) {
		// An empty string loads nothing. Any parse or lookup failure is swallowed, leaving
		// whatever state was reached.
		if(!data.equals("")) {
			try {
				JSONObject o=new JSONObject(data);
				load(o,now,level);
				// A missing "a" reads as 0. The value is adjusted by the catalog before lookup,
				// and the result sets the selection.
				int n=o.optInt("a");
				n=game.adjust(n,now,level);
				selected=(MaskPiece)get(n);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	public void onReset() {
	}

	@Override
	public JSONObject toJson() {
		JSONObject o=super.toJson();
		if(o!=null) {
			try {
				if(selected!=null) {
					// Written only when the superclass produced an object and a mask is selected.
					o.put("a",selected.getCapacity());
				}
			} catch (Exception ignored) {
			}
		}
		return o;
	}

	public java.util.ArrayList getMasks() {
		return getOwned();
	}
}
