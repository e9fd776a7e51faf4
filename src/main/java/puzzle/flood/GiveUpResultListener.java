/*
 * Opens a MatchView for the game of the state held by its GiveUpCallback, using the states list
 * the request returned. The other arguments of onPick are ignored.
 */
package puzzle.flood;

import java.util.ArrayList;

import app.game.MatchView;
import app.game.PickCallback;

class GiveUpResultListener implements PickCallback {
    final GiveUpCallback callback;

    GiveUpResultListener(GiveUpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPick(ArrayList states, int max, int skipped, int remaining) {
        callback.board.view.showScreen(new MatchView(
                callback.board.app,
                callback.board.gameData,
                callback.board.view,
                null,
                callback.state.game,
                states));
    }
}
