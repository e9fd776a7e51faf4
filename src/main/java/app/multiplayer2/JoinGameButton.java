/*
 * A list entry labelled with the join-game text that plays a click when tapped and opens a
 * MultiplayerScreen for the same host info, passing this dialog's parent rather than the dialog
 * itself as the new screen's parent.
 */
package app.multiplayer2;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.items.RandomNamedItem;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

public class JoinGameButton extends LabelItem {
    private RandomNamedItem hostInfo;

    public JoinGameButton(ListDialog listDialog, RandomNamedItem randomNamedItem) {
        super(listDialog, 440, 100, listDialog.app.getString(R.string.join_game), true);
        this.hostInfo = randomNamedItem;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        App app = this.app;
        AppView appView = this.view;
        PetState petState = this.gameData;
        appView.show(new MultiplayerScreen(app, petState, appView, this.parent, this.hostInfo));
    }
}
