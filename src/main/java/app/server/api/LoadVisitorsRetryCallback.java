package app.server.api;

import app.callbacks.Callback;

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
