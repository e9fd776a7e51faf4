/*
 * Callback for typed item lists. onJoined forwards to onItems unless an implementer overrides it.
 */
package app.items;

import java.util.ArrayList;

//
// Items listener interface
//
public interface ItemsListener {
    void onItems(String type, ArrayList items);

    default void onJoined(String type, ArrayList items) {
        onItems(type, items);
    }
}
