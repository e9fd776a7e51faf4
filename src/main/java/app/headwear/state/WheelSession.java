/*
 * A ManagedList that carries the slot, the outdoor data and the item list shared by the wheel
 * dialogs while one screen is open.
 */
package app.headwear.state;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;
import me.pou.apq.outside.Blossom;

/**
 * Holds the per-screen state shared by the skateboard wheel dialogs: the wheels owned, the board
 * that shows them, and the character that cheers after a purchase.
 */
public class WheelSession extends ManagedList {

	public Blossom outsideData;
	public HeadwearSlot slot;

	/** The wheels of the open design, which the picker pages through. */
	public ArrayList items;
	
	public WheelSession(HeadwearSlot slot, Blossom outsideData, CharacterSprite characterSprite) {
		// items is not set here and stays null until a caller assigns it.
		super(characterSprite);
		this.outsideData = outsideData;
		this.slot = slot;
	}
}
