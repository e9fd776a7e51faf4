/*
 * Repeats the visitors page load for the same item and offset once handleError's sign-in prompt
 * has completed.
 */
package app.server.api;

import app.callback.Callback;

class LoadVisitorsRetryCallback implements Callback
{
    final LoadVisitorsThread thread;

    LoadVisitorsRetryCallback(LoadVisitorsThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadVisitors(thread.item, thread.offset, thread.callback);
    }
}
