/*
 * Menu icon for decks. A tap plays the click sound and opens DeckListPage at the root, with a new
 * DeckContext built from gameData.rugs, the outside screen and the sprite.
 */
package app.deck;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.outside.Blossom;

public class DeckMenuButton extends ShopIconItem{
    private Blossom outside;
    private CharacterSprite context;

    public DeckMenuButton(ListDialog parent, Blossom outside, CharacterSprite context) {
        super(parent, "skateboard_deck");
        this.outside = outside;
        this.context = context;
    }

    @Override
    public void onTap(float fx, float fy) {
        app.musicPlayer.play(SoundPlayer.click);
        // Both null arguments make DeckListPage list the catalog's root groups.
        view.pushScreen(new DeckListPage(app, gameData, view, parent, null, null, new DeckContext(gameData.rugs, outside, context)));
    }
}
