package app.eyeshadow2;

import app.dialog.ModalItem;
import app.expression.CharacterSprite;
import app.face.FaceRenderer;

/**
 * Shared state for the eyeshadow screens: the manager, the face renderer, the placed flag and the
 * modal.
 */
public class EyeshadowContext extends ModalItem
{
	public EyeshadowManager manager6;

	/** The items of the open list, which the detail view pages through. */
	public java.util.ArrayList shopItems;

	public EyeshadowContext(EyeshadowManager manager6, FaceRenderer room, boolean placed, CharacterSprite modal)
	{
		super(room, placed, modal);
		this.manager6 = manager6;
	}
}
