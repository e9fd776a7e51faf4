/*
 * An abstract ManagedList that holds a face menu's shared objects. The constructor points every
 * alias field at the same FaceRenderer or CharacterSprite, and every query method answers with
 * hasManager().
 */
package app.dialog;

import app.expression.CharacterSprite;
import app.face.FaceRenderer;
import app.shop2.ManagedList;

/**
 * Shared state of a face item menu: the face renderer the items are previewed on, whether the
 * face is the placed pet's, and the character that cheers when an item is bought (null where the
 * menu is opened without one).
 */
public abstract class ModalItem extends ManagedList {

    /** The face renderer that shows the browsed and the worn item, under the names the menus use. */
    public FaceRenderer room, character;

    /** True when the face is the pet's own, so a change also marks the thumbnail for upload. */
    public boolean placed;

    /** The character that cheers after a purchase, under the names the purchase screens use. */
    public CharacterSprite faceRenderer, face, modal, listener;

    public ModalItem(FaceRenderer room, boolean placed, CharacterSprite characterSprite) {
        super(characterSprite);
        // Reassigning one alias later does not change the others, so each caller sees only the
        // field it uses.
        this.room = character = room;
        this.placed = placed;
        faceRenderer = face = modal = listener = characterSprite;
    }

    /**
     * Each of these methods returns the same hasManager() check, whatever its name.
     */
    public boolean shouldRefresh() {
        return hasManager();
    }

    public boolean hasOptions() {
        return hasManager();
    }

    public boolean isChanged() {
        return hasManager();
    }

    public boolean isReady() {
        return hasManager();
    }

    public boolean isMovable() {
        return hasManager();
    }

    public boolean shouldShowModal() {
        return hasManager();
    }
}
