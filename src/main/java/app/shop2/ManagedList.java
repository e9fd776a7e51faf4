/*
 * Base for a list with an optional CharacterSprite manager; the constructor leaves entries null
 * for subclasses to fill.
 */
package app.shop2;

import java.util.ArrayList;

import app.expression.CharacterSprite;

public abstract class ManagedList {
    public CharacterSprite manager;
    public ArrayList entries;

    public ManagedList(CharacterSprite manager) {
        this.manager = manager;
    }

    public boolean hasManager() {
        return manager!=null;
    }
}
