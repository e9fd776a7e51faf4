/*
 * Reacts to the give-up result of a submitted match. On true it shows loading and requests the
 * match again, which leads to a MatchView. On false it clears the tentative piece and unlocks the
 * board so the player can continue.
 */
package puzzle.flood;

import app.callback.ConfirmCallback;
import app.game.MatchState;

class GiveUpCallback implements ConfirmCallback {
    final FloodBoard board;
    final MatchState state;

    GiveUpCallback(FloodBoard board, MatchState state) {
        this.board = board;
        this.state = state;
    }

    @Override
    public void onResult(boolean value) {
        if (value) {
            board.view.showLoading();
            board.app.serverClient.requestMatch(state.game, 1,
                    new GiveUpResultListener(this));
        } else {
            // reset cells and unlock
            board.resetCells();
            board.locked = false;
        }
    }
}
