/*
 * Modal state shared by all mask screens: the superclass's room, item flag and character, plus the
 * MaskSet whose selection they edit.
 */
package masks;

import app.dialog.ModalItem;
import app.expression.CharacterSprite;
import app.face.FaceRenderer;

public class MaskContext extends ModalItem {
	public MaskSet maskSet;
	
	public MaskContext(MaskSet maskSet, FaceRenderer room, boolean isItem, CharacterSprite character) {
		super(room,isItem,character);
		this.maskSet=maskSet;
	}
	
	

}
