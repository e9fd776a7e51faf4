/*
 * Repeats the guestbook page load for the same item, offset and listener once handleError's
 * sign-in prompt has completed.
 */
package app.server.api;

import app.callback.Callback;

class LoadMessagesRetryCallback implements Callback
{
    final LoadMessagesThread thread;

    LoadMessagesRetryCallback(LoadMessagesThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadMessages(thread.item, thread.offset, thread.listener);
    }
};
