/*
 * Button that opens a new lobby: on tap it plays a click, gives the room a new random name,
 * creates the local player and shows a lobby with no other players.
 */
package app.multiplayer;

import java.util.ArrayList;

import me.pou.apq.R;

import app.items.RandomNamedItem;
import app.items.StatefulItem;
import app.audio.SoundPlayer;
import app.network.LoginHelper;
import app.ui2.LabelItem;
import app.ui2.ListDialog;

public class CreateGameButton extends LabelItem {
    private RandomNamedItem room;

    public CreateGameButton(ListDialog listDialog, RandomNamedItem randomNamedItem) {
        super(listDialog, 440, 100, listDialog.app.getString(R.string.create_game), true);
        room = randomNamedItem;
    }

    @Override
    public void onTap(float f, float f2) {
        app.musicPlayer.play(SoundPlayer.click);
        room.randomizeName();
        // The local player gets id 0, a generated name and the room's player data, with the flag
        // true; players built in MultiplayerLobby pass false.
        StatefulItem statefulItem = (StatefulItem) this.room.createPlayer(0, LoginHelper.makeName(), this.room.getPlayerData(), true);
        this.view.setScreen(new MultiplayerLobby(this.app, this.gameData, this.view, this.parent, this.room, statefulItem, new ArrayList()));
    }
}
