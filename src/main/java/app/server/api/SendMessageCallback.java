/*
 * Sends the same message request again, with the same item, target id and callback, once
 * handleError's sign-in prompt has completed.
 */
package app.server.api;

import app.callback.Callback;

class SendMessageCallback implements Callback
{
    final SendMessageThread thread;

    SendMessageCallback(SendMessageThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.sendMessage(
                thread.item,
                thread.targetId,
                thread.callback);
    }
};
