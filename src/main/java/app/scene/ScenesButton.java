/*
 * A shop icon that plays a click when tapped and opens the scene level list for page 1, which in
 * turn offers the page 2 category.
 */
package app.scene;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class ScenesButton extends ShopIconItem {
    public ScenesButton(ListDialog parent) {
        super(parent, "scenes");
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.setScreen(new SceneLevelList(app, gameData, (OutsideView) view, parent, 1));
    }
}
