/*
 * Menu icon labelled body_colors. A tap plays the click sound and opens BodyColorListPage, passing
 * the character sprite on so later pages can preview colours on it.
 */
package app.bodycolor;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class BodyColorMenuButton extends ShopIconItem {
    private CharacterSprite context;

    public BodyColorMenuButton(ListDialog parent, CharacterSprite sprite) {
        super(parent, "body_colors");
        context = sprite;
    }

    @Override
    public void onTap(float fx, float fy) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushScreen(new BodyColorListPage(app, gameData, view, parent, context));
    }
}
