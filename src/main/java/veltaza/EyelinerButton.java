/*
 * Shop icon labelled "veltaza". A tap plays the click sound and opens an EyelinerMenu with its
 * remove option on, handing it the same EyelinerSession so every nested dialog works on one shared
 * selection state.
 */
package veltaza;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class EyelinerButton extends ShopIconItem {
    private EyelinerSession state;

    public EyelinerButton(ListDialog parent, EyelinerSession eyelinerSession) {
        super(parent, "veltaza");
        state = eyelinerSession;
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openDialog(new EyelinerMenu(app, gameData, view, parent, true, state));
    }
}
