package veltaza;

import app.expression.CharacterSprite;
import app.face.FaceRenderer;
import app.dialog.ModalItem;

/**
 * Shared state for the eyeliner dialogs: the data together with the renderer, placed flag and
 * character from ModalItem.
 */
public class EyelinerSession extends ModalItem {
    public EyelinerData data;

    /** The choices of the open group, which the selector pages through. */
    public java.util.ArrayList items;

    public EyelinerSession(EyelinerData eyelinerData, FaceRenderer faceRenderer, boolean placed, CharacterSprite characterSprite) {
        super(faceRenderer, placed, characterSprite);
        data = eyelinerData;
    }
}
