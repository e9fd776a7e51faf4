package app.eyeglasses;

import app.dialog.ModalItem;
import app.expression.CharacterSprite;
import app.face.FaceRenderer;

/**
 * Binds the eyeglasses data to the shared modal context of face renderer, placement flag and
 * sprite.
 */
public class EyeglassesContext extends ModalItem {
    public EyeglassesData data;
    /** The same data, under the name the category menus use. */
    public EyeglassesData collection;
    public EyeglassesContext(EyeglassesData manager, FaceRenderer room, boolean placed, CharacterSprite characterSprite) {
        super(room, placed, characterSprite);
        data = manager;
        collection = manager;
    }
}
