/*
 * Adds a difficulty level, stored in a Counter starting at 1, to the game save, along with its
 * display name and speed multiplier. The level is stored in the save JSON under "dfc" only when it
 * is above 1.
 */
package me.pou.apq.game.beachvolley;

import app.games.GameSave;
import app.graphics.Counter;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import me.pou.apq.App;
import me.pou.apq.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BeachVolleyConfig extends GameSave{

	public Counter difficulty = new Counter(1);
	
	public BeachVolleyConfig(ItemSlot slot, ItemCollection shop){
		super(slot, shop);
	}

	public String getDifficultyName(){
		int value = difficulty.getValue();
		
		// 2 maps to medium, 3 to hard, and any other value to easy.
		return App.getStringOrEmpty(value == 2 ? R.string.game_medium :
			(value == 3 ? R.string.game_hard : R.string.game_easy));
	}
	
	public float getSpeed(){
		switch (difficulty.getValue()){
			case 1:
				return 1;
				
			case 2:
				return 1.8f;
				
			case 3:
				return 2.6f;
		}
		
		// Any level outside 1 to 3 gives speed 0.
		return 0;
	}

	public int getDifficulty(){
		return difficulty.getValue();
	}
	
	@Override
	public void load(JSONObject saveData, int saveFormat, int gameVersion){
		super.load(saveData, saveFormat, gameVersion);

		int value;
		// optInt gives 0 for a missing key, so an absent or non-positive value leaves the current
		// difficulty unchanged.
		if ((value = saveData.optInt("dfc")) > 0){
			difficulty.setValue(value);
		}
	}

	@Override
	public JSONObject save(){
		JSONObject saveData = super.save();

		// When the parent save returns null, nothing is added and null is passed on.
		if (saveData != null){
			int value;
			try{
				// Level 1 is not written; on load the missing key keeps the default of 1.
				if ((value = difficulty.getValue()) > 1){
					saveData.put("dfc", value);
				}
				
			} catch (JSONException e){}
		}

		return saveData;
	}

	public int cycleDifficulty(){
		int num = difficulty.getValue();
		num++;

		// Cycles 1 to 2 to 3 and back to 1; any value above 3 also wraps to 1.
		if (num > 3) num = 1;
		difficulty.setValue(num);

		return num;
	}
	
}
