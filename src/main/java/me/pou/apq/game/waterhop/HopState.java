/*
 * Holds a stage number and three flags; the constructor stores enabled as coinFlag and locked as
 * clockFlag.
 */
package me.pou.apq.game.waterhop;

public class HopState
{
	public int stage;
	public boolean coinFlag, visible, clockFlag;

	public HopState(int stage, boolean visible, boolean enabled, boolean locked)
	{
		this.stage = stage;
		this.visible = visible;
		this.coinFlag = enabled;
		this.clockFlag = locked;
	}
}
