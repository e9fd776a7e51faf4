/*
 * A shop icon tile built with the eyeshadows name. When tapped, it clicks and opens an
 * EyeshadowScreen for the given character sprite.
 */
package app.eyeshadow;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class EyeshadowCategoryButton extends ShopIconItem {

    private CharacterSprite makeup;

    public EyeshadowCategoryButton(ListDialog parent, CharacterSprite makeup) {
        super(parent, "eyeshadows");
        this.makeup = makeup;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.open(new EyeshadowScreen(app, gameData, view, parent, makeup));
    }
}
