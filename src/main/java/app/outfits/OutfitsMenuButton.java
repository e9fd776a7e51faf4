/*
 * Shop icon that opens the top level of the outfit browser. It carries the character to dress,
 * which every deeper list and purchase dialog receives in turn. Each tap builds a fresh dialog, so
 * the list reflects what is worn at that moment.
 */
package app.outfits;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop entry for the outfits: opens the list of outfit groups, with a remove button while an
 * outfit is worn.
 */
public class OutfitsMenuButton extends ShopIconItem {

    private CharacterSprite editor;

    public OutfitsMenuButton(ListDialog parent, CharacterSprite editor) {
        super(parent, "outfits");
        this.editor = editor;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // The root list has no parent group; browsing and buying change this character.
        view.showDialog(new OutfitShopDialog(app, gameData, view, parent, true, null, null, editor));
    }
}
