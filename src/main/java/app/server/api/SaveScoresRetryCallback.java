package app.server.api;

import app.callbacks.Callback;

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
