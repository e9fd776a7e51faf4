package app.server.api;

import app.callbacks.Callback;

class LoadTopLikesRetryCallback implements Callback {
    final LoadTopLikesThread thread;

    LoadTopLikesRetryCallback(LoadTopLikesThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadTopLikes(thread.callback);
    }
};
