/*
 * Repeats the score upload with the same callback once handleError's sign-in prompt has completed.
 */
package app.server.api;

import app.callback.Callback;

class SaveScoresRetryCallback implements Callback
{
    final SaveScoresThread thread;

    SaveScoresRetryCallback(SaveScoresThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.saveScores(thread.callback);

    }

};
