/*
 * Remove row in the veltaza menu. A tap clears the saved selection, removes the outline from the
 * character and closes the dialog.
 */
package veltaza;

import app.audio.SoundPlayer;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

public class RemoveEyelinerButton extends RemoveItem {
    private EyelinerSession state;

    public RemoveEyelinerButton(ListDialog dialog, EyelinerSession eyelinerSession) {
        super(dialog, 110);
        state = eyelinerSession;
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);
        // With selected cleared, a later toJson writes no selection key.
        state.data.selected = null;
        state.character.setOutlineStyle(null);
        view.closeDialog();
    }
}
