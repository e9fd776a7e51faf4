package app.headwear.state;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;
import me.pou.apq.outside.Blossom;

/**
 * Holds the per-screen state shared by the headwear dialogs: the slot being edited and the outside
 * data.
 */
public class HeadwearPicker extends ManagedList {

	public Blossom outsideData;
	public HeadwearSlot slot;
	
	public HeadwearPicker(HeadwearSlot slot, Blossom outsideData, CharacterSprite characterSprite) {
		super(characterSprite);
		this.outsideData = outsideData;
		this.slot = slot;
	}
}
