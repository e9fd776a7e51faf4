package me.pou.apq.game.beachvolley;

import app.items.StatefulItem;

import org.json.JSONObject;

public class BeachVolleyPlayer extends StatefulItem{

	public int touches;
    public boolean onLeft;
    public double lastTouchTime;
	
	public BeachVolleyPlayer(int id, String title, JSONObject data, boolean added){
	    super(id, title, data, added);
	}

	@Override
	public void refresh(){
		super.refresh();

		if (view != null){
			// Sprite is shrunk to 0.4 after each refresh, because refresh may rebuild it.
			view.setScale(0.4f);
		}
	}
	
	/**
	 * Readies the player for a new game: refresh clears the score and coins.
	 */
	public void prepare(){
		refresh();
	}

	public void reset(){
		// onLeft is not cleared here.
		touches = 0;
		lastTouchTime = 0;
	}
    
}
