/*
 * Runs a two-step login over a preview's connection. The handler for message 211 reads a player id
 * and checks the received hash against md5Hex of p0v, the id and m. On a match it sends 212 with
 * the player's name and a hash ending in s, and the 213 reply names the preview; a mismatch closes
 * the connection and calls callback.onDone. The static fields keep the last player id, a fallback
 * name and the nextId counter.
 */
package app.network;

import app.graphics.MiscUtils;
import app.item.ConnectionListener;
import app.item.ItemPreview;
import app.net.ResponseHandler;
import app.callback.Callback;
import me.pou.apq.App;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginHelper {

    private static int idCounter = 0;
    public static int playerId;

    public static String makeName() {
        String nickname = App.getAppInstance().nickname;
        if (!nickname.equals(""))
            return nickname;

        // The fallback is used only when the nickname is empty: Pou plus a number from 0 to 999,
        // built once and then reused, so Math.random() = 0.4271 gives Pou 427.
        if (playerName == null)
            playerName = "Pou " + (int) (Math.random() * 1000);

        return playerName;
    }

    private static String playerName;

    public static int nextId() {
        // Each call adds 1 to 5, so ids rise strictly but skip values.
        idCounter += 1 + (int) (Math.random() * 5);
        return idCounter;
    }

    public static void login(final ItemPreview preview, final ConnectionListener listener, final Callback callback) {
        preview.owner.setHandler(211, new ResponseHandler() {
            @Override
            public void onResponse(ItemPreview p, JSONObject data) {
                playerId = data.optInt("pI");
                String MD5 = data.optString("mC");
                String toHash = "p0v" + playerId + "m";
                if (MD5.equals(MiscUtils.md5Hex(toHash))) {

                    p.owner.setHandler(213, new ResponseHandler() {
                        @Override
                        public void onResponse(ItemPreview reply, JSONObject data) {
                            p.title = data.optString("n");
                            p.name = p.title;
                            listener.onPlayer(p);
                        }
                    });

                    try {
                        JSONObject o = new JSONObject();
                        o.put("n", makeName());
                        toHash = "p0v" + playerId + "s";
                        o.put("mC", MiscUtils.md5Hex(toHash));
                        p.owner.send(212, o.toString());

                    } catch (JSONException e) {
                        callback.onDone();
                    }

                } else {
                    p.owner.close();
                    callback.onDone();
                }
            }
        });

        preview.owner.listener = new ConnectionListener() {
            @Override
            public void onPlayer(ItemPreview preview) {
                callback.onDone();
            }
        };
    }
}
