package me.pou.apq.game.waterhop;

public class HopState
{
	public int stage;
	public boolean enabled, visible, locked;

	/**
	 * Parameter order is visible before enabled, unlike the field declaration order.
	 */
	public HopState(int stage, boolean visible, boolean enabled, boolean locked)
	{
		this.stage = stage;
		this.visible = visible;
		this.enabled = enabled;
		this.locked = locked;
	}
}
