/*
 * Bundles the references every sticker list needs, so one holder is handed from the menu button
 * down to each list it opens.
 */
package app.stickers;

import java.util.ArrayList;

import app.expression.CharacterSprite;

/**
 * Shared state of the sticker shop lists: the sticker store, the character that shows the browsed
 * and worn sticker, and the list of the open group, which the purchase dialog pages through.
 */
public class StickerHolder {

    public OutfitStore collection;

    public CharacterSprite counter;

    public ArrayList group;

    public StickerHolder(OutfitStore collection, CharacterSprite character) {
        this.collection = collection;
        this.counter = character;
    }
}
