package me.pou.apq.game.beachvolley;

import app.items.StatefulItem;

import org.json.JSONObject;

public class BeachVolleyPlayer extends StatefulItem{

	public int touches;
    public boolean hasScored;
    public double elapsed;
	
	public BeachVolleyPlayer(int id, String title, JSONObject data, boolean added){
	    super(id, title, data, added);
	}

	@Override
	public void refresh(){
		super.refresh();

		if (sprite != null){
			// Sprite is shrunk to 0.4 after each refresh, because refresh may rebuild it.
			sprite.setScale(0.4f);
		}
	}
	
	public void reset(){
		// hasScored is not cleared here.
		touches = 0;
		elapsed = 0;
	}
    
}
