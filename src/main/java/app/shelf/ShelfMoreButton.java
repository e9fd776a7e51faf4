/*
 * Shows a more icon centred in a 100 by 100 cell; a tap plays a click and opens a PotionScreen
 * dialog.
 */
package app.shelf;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.potions.PotionScreen;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.Sprite;

public class ShelfMoreButton extends Widget {

    private Sprite icon;

    public ShelfMoreButton(ListDialog parent) {
        super(parent, 100, 100);

        icon = new Sprite(MiscUtils.loadAssetBitmap("icons/more.png"));
        icon.enableFiltering();
        icon.setPosition(width / 2, height / 2);
        // Pulses only when gameData.cleaners is empty; this is decided once here, and
        // ShelfView.reset builds a new button each time it runs.
        icon.setPulsing(gameData.cleaners.size() == 0);
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        PotionScreen screen = new PotionScreen(app, gameData, view, parent);
        this.view.showDialog(screen);
    }

    @Override
    public void update(double secs) {
        icon.pulse(secs);
    }
}
