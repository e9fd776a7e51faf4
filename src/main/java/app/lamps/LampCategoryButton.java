/*
 * A 440 by 110 list entry showing the banner lamps/c<category>.png; a tap plays a click and opens
 * LampCategoryView for its category over the current view. update is empty, so the entry never
 * animates.
 */
package app.lamps;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;

public class LampCategoryButton extends SpriteWidget {

    private int category;

    public LampCategoryButton(ListDialog listDialog, int i) {
        super(listDialog, 440, 110, MiscUtils.loadAssetBitmap("lamps/c" + i + ".png"), false);
        this.category = i;
    }

    @Override
    public void onTap(float f, float f2) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.view.showDialog(new LampCategoryView(this.app, this.gameData, this.view, this.parent, this.category));
    }

    @Override
    public void update(double d) {
    }

}
