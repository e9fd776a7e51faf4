/*
 * Holds an id, a title, a JSON appearance string and display flags, and can draw the pet that the
 * JSON describes into a square bitmap. renderBitmap starts from app.gameState.copy() and sets size
 * and obesity from the JSON. It forces the condition fields to fixed values, then lets a
 * CharacterSprite read its look from the same JSON before drawing it.
 */
package app.server.api;

import android.graphics.Bitmap;

import app.expression.CharacterSprite;
import app.game2.PetState;

import me.pou.apq.App;

import app.graphics.MiscUtils;

import org.json.JSONObject;

public class IconRequest {
    public int id;
    public int count;
    public String title;
    public String json;
    public boolean selected;
    public boolean showFrame;
    public boolean locked;
    public int gameType;
    public int row;
    public int col;

    public IconRequest(boolean showFrame, int id, String title, String jsonStr) {
        this.showFrame = showFrame;
        this.id = id;
        this.title = title;
        this.json = jsonStr;
    }

    public Bitmap renderBitmap(float size) {
        // A null or empty string gives null, and so does any exception while parsing, building the
        // sprite or drawing.
        if (json != null && !json.equals("")) {
            try {
                JSONObject jo = new JSONObject(json);
                final App app = App.getAppInstance();
                PetState data = app.gameState.copy();
                // A missing key gives NaN; a NaN obesity fails both range checks below and is
                // kept, while a NaN size falls back to 1 like one out of range.
                double size2 = jo.optDouble("sz");
                double obesity = jo.optDouble("ob");
                // Example: an obesity of 150 or -3 becomes 100, while 40 stays 40.
                if (obesity < 0 || obesity > 100) {
                    obesity = 100;
                }
                // Example: a size of 0.4 or 1.2 becomes 1, while 0.75 stays 0.75.
                if (!(size2 >= 0.5 && size2 <= 1.0)) {
                    size2 = 1;
                }
                data.size = (float) size2;
                data.obesity = obesity;
                // These fixed values keep the picture from following the current pet's condition.
                data.overall = 80;
                data.sleeping = false;
                data.wantsSleep = false;
                data.lowHealth = false;
                data.dirty = false;
                data.hungry = false;
                data.light = true;
                CharacterSprite sprite = new CharacterSprite(App.getAppInstance(), data);
                // Accessories are cleared before loadFromJson, so what the sprite draws comes from
                // the JSON.
                sprite.clearAccessories();
                sprite.loadFromJson(jo);
                // The size is cut to an int for both width and height, so 63.9 draws at 63 by 63.
                return MiscUtils.renderToBitmap(sprite, (int)size, (int)size);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /** The name the match board draws the opponent's pet by: renderBitmap. */
    public Bitmap getBitmap(float size) {
        return renderBitmap(size);
    }
}
