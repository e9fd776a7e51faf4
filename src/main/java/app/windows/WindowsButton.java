/*
 * Shop icon for windows. Tapping it plays a click and, in the outside view, calls changeState(1,
 * 0). It then opens the window design menu for the holder.
 */
package app.windows;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.Ground;
import me.pou.apq.outside.OutsideView;

public class WindowsButton extends ShopIconItem {
    private Ground holder;

    public WindowsButton(ListDialog dialog, Ground holder) {
        super(dialog, "windows");
        this.holder = holder;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Other views skip the state change and only get the dialog.
        if (view instanceof OutsideView) {
            ((OutsideView) view).changeState(1, 0);
        }
        view.showDialog(new WindowDesignMenu(app, gameData, view, parent, holder));
    }
}
