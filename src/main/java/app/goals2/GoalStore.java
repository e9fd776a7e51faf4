/*
 * Keeps the 18 goals with ids 101 to 118 and which one is current. It saves them as JSON with the
 * item data under i and the current id under a, and load reads the same keys back.
 */
package app.goals2;

import org.json.JSONObject;
import org.json.JSONStringer;

import app.game2.PetState;
import app.shop.ShopItemList;

public class GoalStore extends ShopItemList {
	public Goal currentGoal;
	
	public GoalStore(PetState gd) {
		super(gd);
		
		for (int i = 1; i <= 18; i++) {
			addItem(new Goal(100, 100 + i, 1999, 30));
		}
	}
	
	@Override
	public void load(String json, int level, int cash) {
		if (!json.equals("")) {
			try {
				JSONObject jobj = new JSONObject(json);
				
				applyJson(jobj,level,cash);
				// Any exception skips the rest of this block. Whenever currentGoal ends up null,
				// the check below falls back to goal 102, which is marked earned and unlocked.
				currentGoal = (Goal) findById(jobj.optInt("a"));
			} catch (Exception ex) {
			}
		}
		
		if (currentGoal == null)
			resetGoal();
	}

	@Override
	public String getKey() {
		try {
			JSONStringer jstr = new JSONStringer();
			
			jstr.object()
			.key("i").value(toJson())
			.key("a").value(currentGoal.itemId);
			jstr.endObject();
			return jstr.toString();
		} catch (Exception ex) {
			return "";
		}
	}
	
	public void reset() {
		resetGoal();
	}

	public void resetGoal() {
		currentGoal = (Goal) findById(102);
		currentGoal.earned.setValue(1);
		currentGoal.locked = false;
	}
}
