/*
 * Owned window item whose getWindow casts the inherited manager field to Window, throwing
 * ClassCastException if it holds anything else.
 */
package app.windows;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class WindowPiece extends ItemNode {
    public WindowPiece(ItemSlot piece, ItemCollection manager) {
        super(piece, manager);
    }

    public Window getWindow() {
        return (Window) manager;
    }
}
