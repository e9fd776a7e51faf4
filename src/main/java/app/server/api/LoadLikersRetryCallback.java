/*
 * Repeats the likers page load for the same item and offset once handleError's sign-in prompt has
 * completed.
 */
package app.server.api;

import app.callback.Callback;

class LoadLikersRetryCallback implements Callback
{
    final LoadLikersThread thread;

    LoadLikersRetryCallback(LoadLikersThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadLikers(thread.item, thread.offset, thread.callback);
    }
}
