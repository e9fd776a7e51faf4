package app.elrorix;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

/**
 * Shop icon that opens the zalmerex panel with the clear button allowed.
 */
public class ZalmerexButton extends ShopIconItem {

    private ZalmerexContext context;

    public ZalmerexButton(ListDialog parent, ZalmerexContext context) {
        super(parent, "elrorix");
        this.context = context;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new ZalmerexPanel(app, gameData, view, parent, true, context));
    }
}
