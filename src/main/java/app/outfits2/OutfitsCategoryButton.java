/*
 * Category tile that plays a click and opens the outfits menu for the same player, under the
 * tile's parent.
 */
package app.outfits2;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

//
// Shop Category Button
//
public class OutfitsCategoryButton extends ShopIconItem {

    private CharacterSprite player;

    public OutfitsCategoryButton(ListDialog parent, CharacterSprite player) {
        super(parent, "outfits");

        this.player = player;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.view.showDialog(new OutfitsMenuView(this.app, this.gameData, this.view, this.parent, this.player));
    }

}
