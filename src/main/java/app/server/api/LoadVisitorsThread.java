/*
 * Loads one page of an item owner's visitors, starting at offset, and passes the parsed list and
 * the reply's "next" value to the callback. Unlike the favorites and likers loaders, it never
 * writes a total back into the item.
 */
package app.server.api;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

import app.callback.Callback;

class LoadVisitorsThread extends Thread
{
    final IconRequest item;
    final int offset;
    final ListCallback callback;
    final ServerClient outer;

    LoadVisitorsThread(ServerClient outer, IconRequest item, int offset, ListCallback callback)
    {
        this.outer = outer;
        this.item = item;
        this.offset = offset;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // Example: id 7 and offset 40 request "user/visitors?id=7&s=40".
            HttpGet request = outer.buildGetRequest("user/visitors?id=" + item.id + "&s=" + offset);
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("ok")) {

                // A missing "items" array makes parseUserList throw, and the catch below reports a
                // generic error.
                ArrayList<IconRequest> requests = outer.parseUserList(root.optJSONArray("items"));

                callback.onPageLoaded(requests, root.optInt("next"));

            } else {

                Callback retryCallback = new LoadVisitorsRetryCallback(this);

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    outer.handleError(error, false, true, retryCallback);
                }
            }

        } catch (Exception e) {

            outer.handleException(e, false);
        }
    }
};
