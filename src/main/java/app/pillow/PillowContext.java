/*
 * Bundles the PillowManager and the room view with a ManagedList for a displayer sprite; every
 * pillow screen shares it and reads and fills its fields.
 */
package app.pillow;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;
import me.pou.apartment.room.RoomView;

public class PillowContext extends ManagedList {
    public PillowManager pillowManager;
    public RoomView view;

    public PillowContext(PillowManager manager, RoomView view, CharacterSprite displayer) {
        super(displayer);
        this.pillowManager = manager;
        this.view = view;
    }
}
