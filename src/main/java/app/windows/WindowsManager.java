/*
 * Collection of windows holding the currently selected window. loadItem restores the items and the
 * selection from JSON, and toJson writes the selection back under the same key "a". Whenever
 * loading leaves no selection, onReset selects style 10, design 6.
 */
package app.windows;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class WindowsManager extends ItemCollection {
    public WindowPiece selectedWindow;

    public WindowsManager() {
        super(new WindowsCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot piece) {
        return new WindowPiece(piece, this);
    }

    @Override
    public void loadItem(String json, int capacity, int updateLevel) {
        // Empty input skips parsing and goes straight to the fallback below.
        if (!json.equals("")) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                load(jsonObj, capacity, updateLevel);
                selectedWindow = (WindowPiece) get(jsonObj.optInt("a"));
            } catch (Exception e) {}
        }
        // This covers empty input, a parse failure and a lookup that gives null. In each case the
        // default window is used.
        if (selectedWindow == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        // encodeWindow(10, 6) is 6010: style 10 with design 6, the design that loadWindowBitmap
        // leaves unrecolored.
        selectedWindow = (WindowPiece) createById(Window.encodeWindow(10, 6));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObj = super.toJson();
        if (jsonObj != null) {
            try {
                // The value stored under "a" is the one loadItem passes back to get(). This needs
                // selectedWindow to be set, which loadItem ensures.
                jsonObj.put("a", selectedWindow.getCapacity());
            } catch (Exception e) {}
        }
        return jsonObj;
    }
}
