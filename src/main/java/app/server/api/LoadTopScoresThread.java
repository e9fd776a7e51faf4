/*
 * Loads the score leaderboard for one game and difficulty. It parses the entries itself instead of
 * through parseUserList, because each entry also carries a score. The signed-in user's entry is
 * flagged by id, and the list is passed on with 0 as next. Failures retry through
 * LoadTopScoresRetryCallback.
 */
package app.server.api;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.Callback;

class LoadTopScoresThread extends Thread
{
    final int gameId;
    final String difficulty;
    final ListCallback callback;
    final ServerClient outer;

    LoadTopScoresThread(ServerClient outer, int gameId, String difficulty, ListCallback callback)
    {
        this.outer = outer;
        this.gameId = gameId;
        this.difficulty = difficulty;
        this.callback = callback;
    }

    @Override
    public void run() {

        try {

            // Example: gameId 3 and difficulty "hard" give "site/top_scores?g=3&d=hard";
            // difficulty is inserted as given, without URL encoding.
            HttpGet request = outer.buildGetRequest("site/top_scores?g=" + gameId + "&d=" + difficulty);
            String response = outer.sendRequest(request, false);

            JSONObject root = new JSONObject(response);

            if (root.optBoolean("ok")) {

                final JSONArray items = root.optJSONArray("items");

                final int len = items.length();

                // -1 is kept when no account is loaded, so the self flag is set only for an entry
                // whose id is -1.
                int iconId = -1;

                if (outer.account != null) {

                    iconId = outer.account.id;
                }

                ArrayList<IconRequest> requests = new ArrayList<>(len);

                for (int i = 0; i < len; ++i) {

                    JSONObject obj = items.getJSONObject(i);

                    int id = obj.optInt("i");

                    IconRequest iconRequest = new IconRequest(iconId == id, id, obj.optString("n"), obj.optString("minI"));

                    // "l" goes into row and the score "s" into count; parseUserList leaves count
                    // unset and fills gameType instead.
                    iconRequest.row = obj.optInt("l");
                    iconRequest.count = obj.optInt("s");
                    // Both flags are true only for the value 1; a missing key gives 0 and so
                    // false.
                    iconRequest.locked = obj.optInt("iL") == 1;
                    iconRequest.selected = obj.optInt("lM") == 1;

                    requests.add(iconRequest);
                }

                // next is always 0, because the leaderboard comes back in one page.
                callback.onPageLoaded(requests, 0);

            } else {

                Callback retryCallback = new LoadTopScoresRetryCallback(this);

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
