/*
 * Holds one previewed entry and renders a 180 by 180 bitmap of its character from JSON. load
 * copies the current game state, clamps size and obesity from the sz and ob keys, forces fixed
 * awake, clean, healthy status values, applies the JSON's appearance to a new CharacterSprite, and
 * renders it. A null JSON only stores null as the data and leaves view and preview as they were.
 * The constructor puts the same id and title into both itemId/title and playerId/name.
 */
package app.item;

import android.graphics.Bitmap;

import me.pou.apq.App;

import org.json.JSONObject;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.net.SocketConnection;

public abstract class ItemPreview {
    public float weight;
    public CharacterSprite view;
    public Bitmap preview;
    public int itemId;
    public String title;
    public boolean locked;
    public SocketConnection owner;
    public double scale;
    private JSONObject data;

    /* The names the games use: the connection is set by SocketConnection, the rest follow
       itemId, title and view. */
    public SocketConnection connection;
    public int playerId;
    public String name;
    public CharacterSprite petSprite;

    public ItemPreview(int pid, String localizedTitle, JSONObject pd, boolean lockedState) {
        itemId = pid;
        title = localizedTitle;
        playerId = pid;
        name = localizedTitle;
        locked = lockedState;
        load(pd);
    }

    public abstract void refresh();

    public static JSONObject buildJson(PetState pet) {
        return CharacterSprite.toJson(pet);
    }

    public JSONObject getData() {
        return data;
    }

    public boolean hasSize(JSONObject js) {
        // optDouble returns NaN for a missing key, and NaN != 0.0 is true, so a JSON without sz
        // still counts as having a size.
        return js != null && js.optDouble("sz") != 0.0;
    }

    public void load(JSONObject js) {
        data = js;
        if (js != null) {
            App app = App.getAppInstance();
            PetState pet = app.gameState.copy();
            double size = js.optDouble("sz");
            double obesity = js.optDouble("ob");
            // An out-of-range obesity becomes 100; for example, -5 and 150 both give 100, while 40
            // is kept.
            if (obesity < 0.0 || obesity > 100.0) {
                obesity = 100.0;
            }
            // Sizes outside 0.5 to 1.0, and a NaN from a missing key, fall back to 1.0.
            if (!(size >= 0.5 && size <= 1.0)) {
                size = 1.0;
            }
            pet.size = (float)size;
            pet.obesity = obesity;
            // Status values are fixed on every load, so the preview does not reflect the live
            // pet's mood, health or dirt.
            pet.overall = 80.0;
            pet.sleeping = false;
            pet.wantsSleep = false;
            pet.lowHealth = false;
            pet.dirty = false;
            pet.hungry = false;
            pet.light = true;
            view = new CharacterSprite(app, pet);
            // petSprite and view refer to the same sprite.
            petSprite = view;
            view.clearAccessories();
            view.loadFromJson(js);
            // The bitmap is rendered after loadFromJson, so it shows the appearance from this
            // JSON.
            preview = MiscUtils.renderScaledBitmap(view, 180, 180);
        }
    }
}
