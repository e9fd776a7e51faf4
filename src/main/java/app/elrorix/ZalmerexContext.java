package app.elrorix;

import app.dialog.ModalItem;
import app.expression.CharacterSprite;
import app.face.FaceRenderer;

/**
 * Shared state for the zalmerex dialogs: the manager, face renderer, placement flag and room
 * character.
 */
public class ZalmerexContext extends ModalItem {

    public ZalmerexManager manager5;

    /** The items of the open set, which the purchase screen pages through. */
    public java.util.ArrayList shopItems;

    public ZalmerexContext(ZalmerexManager manager5, FaceRenderer elrorix, boolean placed, CharacterSprite room) {
        super(elrorix, placed, room);
        this.manager5 = manager5;
    }
}
