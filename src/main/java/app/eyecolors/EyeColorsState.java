package app.eyecolors;

import app.dialog.ModalItem;
import app.expression.CharacterSprite;
import app.face.FaceRenderer;

//
// Eye color state
//
public class EyeColorsState extends ModalItem {

    /**
     * The store holds the selection and the options shared by the menu, the buttons and the
     * picker.
     */
    public EyeColorsStore store;

    /** The options the picker pages through, filled by the menu. */
    public java.util.ArrayList options;

    public EyeColorsState(EyeColorsStore store, FaceRenderer face, boolean placed, CharacterSprite player) {
        super(face, placed, player);

        this.store = store;
    }

}
