/*
 * Runs loadAccount again with the original callback once handleError's sign-in prompt has
 * finished.
 */
package app.server.api;

import app.callback.Callback;

class LoadAccountRetryCallback implements Callback
{
    final LoadAccountThread thread;

    LoadAccountRetryCallback(LoadAccountThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadAccount(thread.callback);
    }
};
