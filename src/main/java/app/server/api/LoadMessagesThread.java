/*
 * Loads one page of guestbook messages for an item and builds a sender IconRequest and a
 * GuestbookMessage for each entry. It passes the list with the reply's "next" value to the
 * listener. A sender is flagged as the signed-in user only when its id equals the account's id;
 * with no account loaded nobody is flagged. Failures give handleError a retry for the same page.
 */
package app.server.api;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

import app.guestbook.GuestbookMessage;
import app.guestbook.MessagesListener;

import app.callback.Callback;

class LoadMessagesThread extends Thread
{
    final IconRequest item;
    final int offset;
    final MessagesListener listener;
    final ServerClient outer;

    LoadMessagesThread(ServerClient outer, IconRequest item, int offset, MessagesListener listener)
    {
        this.outer = outer;
        this.item = item;
        this.offset = offset;
        this.listener = listener;
    }

    @Override
    public void run() {

        try {

            HttpGet request = outer.buildGetRequest("user/messages?id=" + item.id + "&s=" + offset);
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("ok")) {

                // If "items" is absent this is null and length() throws; the catch below reports
                // it as a generic error.
                final JSONArray items = root.optJSONArray("items");

                final int len = items.length();

                // Sized to the page length, so adding entries never resizes the list.
                ArrayList<GuestbookMessage> requests = new ArrayList<>(len);

                for (int i = 0; i < len; ++i) {

                    JSONObject obj = items.getJSONObject(i);

                    int senderId = obj.optInt("sI");

                    // The first argument is true only when an account is loaded and its id equals
                    // the entry's "sI".
                    IconRequest gotItem = new IconRequest(outer.account != null && senderId == outer.account.id,
                            senderId, obj.optString("sN"), obj.optString("sMinI"));

                    // Each message keeps the page's item as its owner, next to the sender built
                    // above and the entry's "i" and "tI" values.
                    GuestbookMessage iconRequest = new GuestbookMessage(
                            obj.optInt("i"),
                            obj.optInt("tI"),
                            gotItem,
                            item
                    );

                    requests.add(iconRequest);
                }

                // The listener is called without a null check, so callers must pass one.
                listener.onMessagesLoaded(requests, root.optInt("next"));

            } else {

                Callback retryCallback = new LoadMessagesRetryCallback(this);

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
