/*
 * Plays the click sound on tap and passes the pet sprite on to the new menu, which uses it for
 * previews and removal.
 */
package evlevo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop icon opening the evlevo menu with removal enabled.
 */
public class EvlevoButton extends ShopIconItem {

    private CharacterSprite pou;

    public EvlevoButton(ListDialog dialog, CharacterSprite pou) {
        super(dialog, "evlevo");
        this.pou = pou;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new EvlevoMenu(app, gameData, view, parent, true, pou));
    }
}
