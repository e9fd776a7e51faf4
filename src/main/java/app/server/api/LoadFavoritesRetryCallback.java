/*
 * Repeats the favorites page load for the same item and offset once handleError's sign-in prompt
 * has completed.
 */
package app.server.api;

import app.callback.Callback;

class LoadFavoritesRetryCallback implements Callback
{
    final LoadFavoritesThread thread;

    LoadFavoritesRetryCallback(LoadFavoritesThread thread)
    {
        this.thread = thread;
    }

    @Override
    public void onDone() {

        thread.outer.loadFavorites(thread.item, thread.offset, thread.callback);
    }
}
