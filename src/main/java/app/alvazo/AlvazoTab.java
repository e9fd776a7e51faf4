/*
 * Shop tab that, when tapped, plays the click sound and pushes an AlvazoScreen built from its own
 * app, game data, view and parent dialog for the outfit it was given.
 */
package app.alvazo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop tab that opens the alvazo list for the given outfit.
 */
public class AlvazoTab extends ShopIconItem {
    private CharacterSprite outfit;

    public AlvazoTab(ListDialog parent, CharacterSprite outfit){
        super(parent,"alvazo");
        this.outfit=outfit;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new AlvazoScreen(app,gameData,view,parent,outfit));
    }
}
