/*
 * Opens a MatchView for the game of the state held by its WinCallback. It uses the states returned
 * by the match request that WinCallback.onDone starts when the match is not finished.
 */
package puzzle.flood;

import java.util.ArrayList;

import app.game.MatchView;
import app.game.PickCallback;

class WinResultListener implements PickCallback {
    final WinCallback callback;

    WinResultListener(WinCallback callback) {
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
