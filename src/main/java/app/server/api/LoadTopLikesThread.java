/*
 * Loads the list of most-liked users in a single request with no offset or paging. It parses the
 * list through parseUserList and retries through LoadTopLikesRetryCallback after a failure reply.
 */
package app.server.api;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

import app.callback.Callback;

class LoadTopLikesThread extends Thread
{
    final ListCallback callback;
    final ServerClient outer;

    LoadTopLikesThread(ServerClient outer, ListCallback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            HttpGet request = outer.buildGetRequest("site/top_likes");
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("ok")) {

                ArrayList<IconRequest> requests = outer.parseUserList(root.optJSONArray("items"));

                // next is always 0, which tells the callback there is no further page.
                callback.onPageLoaded(requests, 0);

            } else {

                Callback retryCallback = new LoadTopLikesRetryCallback(this);

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    outer.handleError(error, false, true, retryCallback);
                }
            }

        } catch (Exception e) {

            outer.handleException(e, false);
        }
    }
}
