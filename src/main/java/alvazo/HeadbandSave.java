/*
 * Persists the owned headbands through a HeadbandProvider catalog and keeps the active
 * HeadbandChoice in selected; toJson writes its capacity under "a", loadItem reads it back, and
 * createItem wraps each slot as a HeadbandChoice.
 */
package alvazo;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

/**
 * Represents the save part of the item save storing currently chosen alvazo.
 *
 */
public class HeadbandSave extends ItemCollection {
	
	/**
	 * The currently active headband.
	 */
	public HeadbandChoice selected;
	
	/**
	 * Creates a new headband save.
	 */
	public HeadbandSave() {
		super(new HeadbandProvider(), null);
	}
	
	@Override
	public void onReset() {}
	
	@Override
	protected ShopItem createItem(ItemSlot item) {
		return new HeadbandChoice(item, this);
	}
	
	@Override
	public void loadItem(String data, int item, int past) {
		// Empty save data returns at once and leaves the collection and selection untouched.
		if (data.equals(""))
			return;
		try {
			JSONObject save = new JSONObject(data);
			load(save, item, past);
			// A missing "a" key gives optInt's 0; any parse or cast failure is swallowed and keeps
			// whatever load already restored.
			selected = (HeadbandChoice) get(game.adjust(save.optInt("a"), item, past));
		}
		catch (Exception ex) {
			// Ignore
		}
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject save = super.toJson();
		if (save == null)
			return null;
		try {
			if (selected != null)
				save.put("a", selected.getCapacity());
			return save;
		}
		catch (Exception ex) {
			return save;
		}
	}

	public java.util.ArrayList getAlvazo() {
		return getOwned();
	}
}
