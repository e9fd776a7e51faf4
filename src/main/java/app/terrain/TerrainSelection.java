/*
 * Saved terrain state that holds the TerrainTiles made from TerrainCatalog and which one is
 * current. loadItem restores them from JSON, where "a" names the current tile. Empty or unreadable
 * data, or a current tile that cannot be found, falls back to onReset, which picks terrain 1.
 */
package app.terrain;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class TerrainSelection extends ItemCollection {
	
	public TerrainTile currentTile;

	public TerrainSelection(ShopItem parent) {
		super(new TerrainCatalog(), parent);
	}
	
	@Override
	protected ShopItem createItem(ItemSlot manager) {
		return new TerrainTile(manager, this);
	}

	@Override
	public void loadItem(String value, int flags, int serial3) {
		if (!value.equals("")) {
			try {
				JSONObject restore = new JSONObject(value);
				load(restore, flags, serial3);
				currentTile = (TerrainTile) get(restore.optInt("a"));
			} catch (Exception e) {
			}
		}
		// This also catches a load that threw before currentTile was assigned.
		if (currentTile == null) {
			onReset();
		}
	}
	
	@Override
	public void onReset() {
		currentTile = (TerrainTile) create(game.findSlot(1));
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject state = super.toJson();
		if (state != null) {
			try {
				// The same value is read back through get(optInt("a")) when loading.
				state.put("a", currentTile.getCapacity());
			} catch (Exception e) {
			}
		}
		return state;
	}
}
