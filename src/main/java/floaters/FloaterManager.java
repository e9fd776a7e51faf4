/*
 * Keeps the floater shop items and the selected one, and saves both as a JSON string with the item
 * list under "i" and the selected id under "a". Loading restores both and falls back to a default
 * selection.
 */
package floaters;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class FloaterManager extends ShopItemList {
	
	public Floater selected;
	
	public FloaterManager(PetState p) {
		super(p);
		for (int c = 1; c <= 19; c++) {
			addItem(new Floater(100, c + 100, 999, 30));
		}
	}
	
	@Override
	public void load(String key, int cp, int lp) {
		
		// An empty key or a JSON error leaves selected null, so the default below is used.
		if (!key.equals("")) {
			try {
				JSONObject o = new JSONObject (key);
				applyJson(o, cp, lp);
				
				int s1 = o.optInt("a");
				
				selected = (Floater)findById(s1);
			}
			catch (Exception e){
			}
		}
		
		if (selected == null) {
			selectDefault();
		}
	}
	
	@Override
	public String getKey () {
		try {
			JSONStringer j = new JSONStringer();
			j.object()
			.key("i").value(this.toJson())
			.key("a").value(selected.itemId)
			.endObject();
			
			// If building the string throws, including when nothing is selected, the catch below
			// makes the saved key an empty string.
			return j.toString();
		}
		catch (Exception e) {
		}
		return "";
	}
	
	public void selectDefault () {
		// Used when no saved selection loads. It fetches id 103 and marks it earned and unlocked.
		selected = (Floater)findById(103);
		selected.earned.add(1);
		selected.locked = false;
	}
	
	
}
