/*
 * Posts a guestbook message request that carries only the item's id and a target id in the query.
 * On success the callback runs; error replies go to handleError with a SendMessageCallback that
 * repeats the request after a sign-in prompt.
 */
package app.server.api;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

import app.callback.Callback;

class SendMessageThread extends Thread
{
    final IconRequest item;
    final int targetId;
    final Callback callback;
    final ServerClient outer;

    SendMessageThread(ServerClient outer, IconRequest item, int targetId, Callback callback)
    {
        this.outer = outer;
        this.item = item;
        this.targetId = targetId;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // Example: item id 12 and target 5 give "user/send_message?id=12&tI=5".
            HttpPost request = outer.buildPostRequest("user/send_message?id=" + item.id + "&tI=" + targetId);
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("success")) {

                // The callback is called without a null check, so callers must pass one.
                callback.onDone();

            }

            else {

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    outer.handleError(error, false, true,

                            new SendMessageCallback(this));
                }
            }

        } catch (Exception e) {

            outer.handleException(e, false);
        }
    }
};
