/*
 * Keeps the owned zalmerex items and the one chosen for the character, and saves and restores them
 * as JSON. Loading either resets to a single default item, id 101, or reads the saved items and
 * then finds the selection through key "a". Saving writes the selection's capacity under that key.
 */
package app.elrorix;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

/**
 * Holds owned elrorix plus the selected one, which is saved under key "a".
 */
public class ZalmerexManager extends ItemCollection {

    public ZalmerexState selected;

    public ZalmerexManager(ShopItem owner) {
        super(new ZalmerexCatalog(), owner);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new ZalmerexState(slot, this);
    }

    @Override
    public void loadItem(String json, int itemType, int version) {
        if (json.equals("")) {
            // An empty string is treated as no save at all and only creates item 101, the first
            // slot of set 100.
            this.onReset();
        } else {
            try {
                JSONObject configJson = new JSONObject(json);
                this.load(configJson, itemType, version);
                // Saves older than version 74 have item 101 cleared and reset after loading.
                if (version < 74) {
                    ShopItem item = this.get(101);
                    item.clearReceived();
                    item.reset();
                }
                // optInt returns 0 when "a" is missing, which is the case when toJson ran with
                // nothing selected. Any exception here, including bad JSON or a failed cast, is
                // swallowed, and selected stays as it was.
                this.selected = (ZalmerexState) this.get(configJson.optInt("a"));
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onReset() {
        this.createById(101);
    }

    @Override
    public JSONObject toJson() {
        JSONObject configJson = super.toJson();
        // The selection is added only when the base class produced an object and something is
        // selected.
        if (configJson != null) {
            try {
                if (this.selected != null) {
                    configJson.put("a", this.selected.getCapacity());
                }
            } catch (Exception ignored) {}
        }
        return configJson;
    }
}
