/*
 * Sends stored scores to the server on a background thread. run serializes outer.scoreStore under
 * a "scores" key and signs the JSON text plus outer.session with a check hash, which goes in query
 * parameter c. It then posts the text through outer. On a success flag it clears the sent entries
 * and calls onDone; otherwise any error object goes to outer.handleError with a retry callback
 * built from this thread. Exceptions go to outer.handleException.
 */
package app.server.api;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

import app.callback.Callback;

class SaveScoresThread extends Thread
{
    final ServerClient outer;
    final Callback callback;

    SaveScoresThread(ServerClient outer, Callback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {

        // An empty store skips the request but still calls onDone, so callers waiting on the
        // callback are released.
        if (outer.scoreStore.isEmpty()) {

            if (callback != null) {

                callback.onDone();
            }

            return;
        }

        try {

            // building json body

            JSONObject root = new JSONObject();

            root.put("scores", outer.scoreStore.toJson());

            // The same string is hashed and then sent as the UTF-8 body, so the hash covers
            // exactly the posted bytes.
            final String packet = root.toString();

            // caclulating hash

            String checkHash = outer.context.makeCheckHash(packet + outer.session);

            // making request

            try {

                HttpPost request = outer.buildPostRequest("account/scores?c=" + URLEncoder.encode(checkHash));

                // setting post body

                ByteArrayEntity entity = new ByteArrayEntity(packet.getBytes("UTF-8"));

                request.setEntity(entity);

                // making request to server

                String response = outer.sendRequest(request, false);

                // parsing JSON

                JSONObject resultRoot;

                resultRoot = new JSONObject(response);

                if (resultRoot.optBoolean("success")) {

                    // Uses the array taken from the root object that was sent, so only the scores
                    // in this request are cleared.
                    outer.scoreStore.clearSent(root.getJSONArray("scores"));

                    if (callback != null) {

                        callback.onDone();
                    }

                } else {

                    Callback retryCallback = new SaveScoresRetryCallback(this);

                    JSONObject error = resultRoot.optJSONObject("error");

                    // With no error object nothing is reported and the callback is not called.
                    if (error != null) {

                        outer.handleError(error, false, true, retryCallback);
                    }
                }

            } catch (Exception e) {

                // JSON parsing

                outer.handleException(e, false);
            }

        } catch (Exception e) {

            // JSON parsing

            outer.handleException(e, false);
        }
    }

}
