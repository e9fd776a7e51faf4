/*
 * Owned sticker item whose getSticker casts the inherited manager field to Sticker, throwing
 * ClassCastException if it holds anything else.
 */
package app.stickers;

import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;

public class StickerPiece extends ItemNode {
    public StickerPiece(ItemSlot countryInfo, ItemCollection manager) {
        super(countryInfo, manager);
    }

    public Sticker getSticker() {
        return (Sticker) manager;
    }
}
