/*
 * Holds the player's eyeglasses collection plus the currently selected entry, and adds that
 * selection to the JSON form under key "a".
 */
package app.eyeglasses;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class EyeglassesData extends ItemCollection {

	public EyeglassesEntry selected;

	public EyeglassesData(ShopItem owner){
		super(new EyeglassesCatalog(), owner);
	}

	@Override
	protected ShopItem createItem(ItemSlot item){
		return new EyeglassesEntry(item, this);
	}

	@Override
	public void onReset(){
	}

	@Override
	public JSONObject toJson(){
		JSONObject json = super.toJson();
		if(json != null)
			try{
				ShopItem selected = this.selected;
				if(selected != null)
					json.put("a", selected.getCapacity());
			}catch(Exception ex){}
		return json;
	}

	@Override
	public void loadItem(String capacity, int version, int playerLevel){
		// An empty string means nothing was saved. The stored selection code goes through adjust
		// so that old codes resolve. Any exception is swallowed, and a failure before the last
		// assignment leaves selected unchanged.
		if(capacity.equals("")) return;
		try{
			JSONObject json = new JSONObject(capacity);
			load(json, version, playerLevel);
			selected = (EyeglassesEntry)get(game.adjust(json.optInt("a"), version, playerLevel));
		}catch(Exception ex){}
	}

}
