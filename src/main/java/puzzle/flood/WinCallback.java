package puzzle.flood;

import app.callback.Callback;
import app.game.MatchState;

import me.pou.apq.game.GameInfo;

/**
 * Runs after a submitted move is accepted: it rewards a win, then opens the result screen or
 * reloads the match list.
 */
class WinCallback implements Callback {
    final FloodBoard board;
    final MatchState state;

    WinCallback(FloodBoard board, MatchState state) {
        this.board = board;
        this.state = state;
    }

    @Override
    public void onDone() {
        // The coins won and the win are counted only when the local player won.
        if (state.isWinner()) {
            // the coins won count toward this game
            board.matchState.game.coinsCollected.add(board.levelIndex);

            // reward game coins
            board.gameData.coins.total.add(board.levelIndex);
            board.view.refreshView();

            // count the win
            board.matchState.game.numWins.increment();
        }

        // A finished match opens a fresh play screen; otherwise the match list is reloaded.
        if (state.finished) {
            boolean won = state.isWinner();
            board.view.showScreen(state.game.getType().createPlayScreen(board.app,
                    board.gameData, board.view,
                    state.game,
                    new GameInfo(won, state.getStatusText(), 0, won ? board.levelIndex : 0, null)));
        } else {
            board.view.showLoading();
            board.app.serverClient.requestMatch(state.game, 1,
                    new WinResultListener(this));
        }
    }
}
