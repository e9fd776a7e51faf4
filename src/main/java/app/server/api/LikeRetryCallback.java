/*
 * Repeats the same like or unlike request, with the same item and callback, once handleError's
 * sign-in flow has completed.
 */
package app.server.api;

import app.callback.Callback;

class LikeRetryCallback implements Callback
{
    final LikeThread thread;

    LikeRetryCallback(LikeThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.setLike(thread.item, thread.like, thread.callback);
    }
};
