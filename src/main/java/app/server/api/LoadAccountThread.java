/*
 * Fetches the signed-in account and replaces the client's account with a ShopItem built from the
 * reply's short keys. The new object also becomes the game state's listener and the source of the
 * global nickname. Unclaimed notifications in the reply are processed before the caller's callback
 * receives the account. Failure replies give handleError a retry that calls loadAccount again.
 */
package app.server.api;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

import app.shop3.ShopCallback;
import app.shop3.ShopItem;

import app.callback.Callback;

class LoadAccountThread extends Thread
{
    final ShopCallback callback;
    final ServerClient outer;

    LoadAccountThread(ServerClient outer, ShopCallback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // This is a GET; the session reaches the server only through the cookie set in
            // sendRequest.
            HttpGet request = outer.buildGetRequest("account/info");
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("ok")) {

                // Every field uses an opt getter, so missing keys become 0, "" or false instead of
                // failing the load.
                outer.account = new ShopItem(
                        root.optInt("i"),
                        root.optString("e"),
                        root.optBoolean("hP"),
                        root.optString("n"),
                        root.optString("t"),
                        root.optInt("nF"),
                        root.optInt("nL"));

                // connect listener to game

                outer.context.gameState.listener = outer.account;

                // updating global nickname

                outer.context.nickname = outer.account.title;

                // checking notifications after successful login / unlock check

                outer.processNotifications(root.optJSONArray("unclaimedNotifications"));

                // processNotifications runs first, so claim threads it started may still be
                // running when the callback fires.
                if (callback != null) {

                    callback.accept(outer.account);
                }

            } else {

                Callback retryCallback = new LoadAccountRetryCallback(this);

                JSONObject error = root.optJSONObject("error");

                if (error != null) {

                    // A reply with no error object and no ok flag ends here with no callback and
                    // no message.
                    outer.handleError(error, false, true, retryCallback);
                }
            }

        } catch (Exception e) {

            // JSON parsing

            outer.handleException(e, false);
        }
    }
};
