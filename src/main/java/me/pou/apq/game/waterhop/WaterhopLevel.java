/*
 * Level item that holds movement values, a hop state and flags; refresh runs the base refresh
 * first, then sets the view factor to 0.3, starts a new particle counter, and clears pause, jump
 * and state.
 */
package me.pou.apq.game.waterhop;

import app.graphics.Counter;
import app.items.StatefulItem;

import org.json.JSONObject;

public class WaterhopLevel extends StatefulItem
{
	public float speedX, speedY, gravity;
	public HopState state;
	public Counter particles;
	public boolean finished, jumping, paused;

	public WaterhopLevel(int s, String n, JSONObject d, boolean disposable)
	{
		super(s, n, d, disposable);
	}

	@Override
	public void refresh()
	{
		super.refresh();
		view.setFactor(0.3f);
		particles = new Counter();
		paused = false;
		jumping = false;
		state = null;
	}
}
