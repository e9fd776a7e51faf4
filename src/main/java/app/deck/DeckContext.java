/*
 * Bundles what the deck pages share: the outside screen that previews decks through its head
 * image, the DeckManager, and the sprite given to ManagedList.
 */
package app.deck;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;
import me.pou.apq.outside.Blossom;

public class DeckContext extends ManagedList {
    public Blossom screen;
    public DeckManager manager2;

    public DeckContext(DeckManager manager1, Blossom screen1, CharacterSprite manager) {
        super(manager);
        screen = screen1;
        manager2 = manager1;
    }
}
