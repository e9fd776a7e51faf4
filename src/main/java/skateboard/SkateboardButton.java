/*
 * Opens the skateboard menu on tap. When it is shown from an OutsideView it first switches that
 * view's state; otherwise it opens the menu directly.
 */
package skateboard;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class SkateboardButton extends ShopIconItem {
    public SkateboardButton(ListDialog dialog) {
        super(dialog, "skateboard");
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if(view instanceof OutsideView) {
            ((OutsideView)view).changeState(5, 4);
        }
        view.openScreen(new SkateboardMenu(app, gameData, view, parent));
    }
}
