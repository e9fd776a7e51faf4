package app.elrorix;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;

/**
 * Button for one zalmerex set. Its icon is chosen by the group count, for example
 * elrorix/c200.png.
 */
public class ZalmerexSetButton extends SpriteWidget {

    private ZalmerexSet zalmerexSet;
    private ZalmerexContext context;

    public ZalmerexSetButton(ListDialog panel, ZalmerexSet zalmerexSet, ZalmerexContext context) {
        // The button uses a fixed 140 by 86 size whatever the bitmap size.
        super(panel, 140, 86, MiscUtils.loadAssetBitmap("elrorix/c" + zalmerexSet.getCount() + ".png"), false);
        this.zalmerexSet = zalmerexSet;
        this.context = context;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new ZalmerexSetPanel(app, gameData, view, parent, zalmerexSet, context));
    }
}
