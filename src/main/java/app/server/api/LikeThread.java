/*
 * Likes or unlikes a user; the path is user/like or user/unlike, depending on the flag. On success
 * it writes the server's "nL" and "lM" values into the item and stores the new like state in
 * locked. It also moves the signed-in account's count by one. Error replies give handleError a
 * LikeRetryCallback, so the request repeats after a sign-in prompt.
 */
package app.server.api;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.Callback;

class LikeThread extends Thread {

    final boolean like;
    final IconRequest item;
    final Callback callback;
    final ServerClient outer;

    LikeThread(ServerClient outer, boolean like, IconRequest item,
               Callback callback)
    {
        this.outer = outer;
        this.like = like;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // Example: like false and id 42 give "user/unlike?id=42".
            HttpPost request = outer.buildPostRequest("user/" + (like ? "" : "un") + "like?id=" + item.id);
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("success")) {

                IconRequest account = item;

                // "nL" goes into gameType, the same field LoadLikersThread fills with the likers
                // count for the first page.
                account.gameType = root.optInt("nL");
                account.locked = like;
                account.selected = root.optInt("lM") == 1;

                // update favorites count in our account

                if (like) {

                    // The account count changes only locally and by exactly one, so outer.account
                    // must be set whenever a like succeeds.
                    outer.account.count++;

                } else {

                    outer.account.count--;
                }

                // The callback is called without a null check, so callers must pass one.
                callback.onDone();

            } else {

                Callback retryCallback = new LikeRetryCallback(this);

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
