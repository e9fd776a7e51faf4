/*
 * Holds the level number that BeachVolleyGame shows beside the score.
 */
package me.pou.apq.game.beachvolley;

public class BeachVolleyLevel{

	public int level;

	public BeachVolleyLevel(int level){
		this.level = level;
	}
	
}
