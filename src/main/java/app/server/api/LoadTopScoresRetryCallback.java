/*
 * Repeats the leaderboard request for the same game and difficulty once handleError's sign-in
 * prompt has completed.
 */
package app.server.api;

import app.callback.Callback;

class LoadTopScoresRetryCallback implements Callback
{
    final LoadTopScoresThread thread;

    LoadTopScoresRetryCallback(LoadTopScoresThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadTopScores(thread.gameId, thread.difficulty, thread.callback);
    }

};
