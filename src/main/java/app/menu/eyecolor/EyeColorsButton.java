/*
 * Shop-style icon button, built with the "eye_colors" key, that plays a click and opens an
 * EyeColorsScreen for its character sprite, reusing the current app, game data, view and parent.
 */
package app.menu.eyecolor;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class EyeColorsButton extends ShopIconItem {
    private CharacterSprite player;

    public EyeColorsButton(ListDialog listDialog, CharacterSprite characterSprite) {
        super(listDialog, "eye_colors");
        player = characterSprite;
    }

    @Override
    public void onTap(float f, float f1) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new EyeColorsScreen(app, gameData, view, parent, player));
    }
}
