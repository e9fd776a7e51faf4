/*
 * Gives RandomNamedItem the beach volley settings. The type is 2, the UUID is fixed and the item
 * is always visible. Each request becomes a BeachVolleyPlayer, and the item data is built from the
 * game save through ItemPreview.buildJson.
 */
package me.pou.apq.game.beachvolley;

import app.game2.PetState;
import app.item.ItemPreview;
import app.items.RandomNamedItem;
import app.games.GameSave;
import me.pou.apq.App;

import org.json.JSONObject;

public class BeachVolleyMode extends RandomNamedItem{

	public BeachVolleyMode(App app, PetState gameData, GameSave gameSave){
		super(app, gameData, gameSave);
    }

	@Override
	public ItemPreview createRequest(int id, String title, JSONObject data, boolean added){
		// Every request this mode creates is a BeachVolleyPlayer, built with the same id, title,
		// data and added flag.
		return new BeachVolleyPlayer(id, title, data, added);
	}

	@Override
	public int getType(){
		return 2;
	}

	@Override
	public String getUuid(){
    	return "cf64b189-a961-4458-9156-9be76f3ae115";
	}

	@Override
	public boolean isVisible(){
		return true;
	}

	@Override
	public JSONObject buildData(){
		return ItemPreview.buildJson(gameSave);
	}
	
}
