/*
 * Repeats the top-likes request with the same callback once handleError's sign-in prompt has
 * completed.
 */
package app.server.api;

import app.callback.Callback;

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
