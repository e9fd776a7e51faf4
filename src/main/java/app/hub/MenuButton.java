/*
 * Menu entry with the pou icon; tapping plays the click sound and opens the main customization
 * menu for the character given at construction, with the current dialog as its parent.
 */
package app.hub;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class MenuButton extends ShopIconItem {
    private CharacterSprite character;

    public MenuButton(ListDialog listDialog, CharacterSprite characterSprite) {
        super(listDialog, "pou");
        character = characterSprite;
    }

    @Override
    public void onTap(float f, float f2) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new MainMenuScreen(app, gameData, view, parent, character));
    }
}
