/*
 * Button for one window style. Its image starts empty and is filled by refreshImage with the
 * style's design-2 preview. Tapping it opens the color menu for that style.
 */
package app.windows;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

import me.pou.apq.outside.Ground;

public class WindowDesignButton extends CaptionedImage {
    private WindowGroup group;
    private Ground holder;

    public WindowDesignButton(ListDialog dialog,
                              WindowGroup group,
                              Ground holder) {
        super(dialog, null, "");

        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showDialog(new WindowColorMenu(app, gameData, view, parent, group, holder));
    }

    public void refreshImage() {
        // Loading the preview may read assets and recolor on a cache miss. WindowDesignMenu calls
        // this off the main thread.
        setImage(group.getPreviewBitmap());
    }
}
