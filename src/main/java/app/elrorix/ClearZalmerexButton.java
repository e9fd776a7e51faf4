package app.elrorix;

import app.audio.SoundPlayer;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

/**
 * Removes the zalmerex selection from the saved state and from the character, then closes the
 * panel.
 */
public class ClearZalmerexButton extends RemoveItem {

    private ZalmerexContext context;

    public ClearZalmerexButton(ListDialog panel, ZalmerexContext context) {
        super(panel, 110);
        this.context = context;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        context.manager5.selected = null;
        context.room.setElrorix(null);
        view.closeScreen();
    }
}
