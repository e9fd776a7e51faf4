/*
 * Keeps the owned stickers and the worn one, building every entry as a StickerPiece through
 * createItem. Saving adds the worn sticker's number to the base JSON under "a". Loading reads the
 * base data first and only then looks that number up, so the lookup sees the freshly loaded items.
 */
package app.stickers;

import java.util.ArrayList;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

/**
 * The stickers owned; selected is the one worn, saved as "a".
 */
public class OutfitStore extends ItemCollection {

    public StickerPiece selected;

    public OutfitStore() {
        super(new StickerCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new StickerPiece(slot, this);
    }

    @Override
    public void onReset() {
        selected = null;
    }

    public ArrayList getStickers() {
        return getOwned();
    }

    @Override
    public void loadItem(String s, int version, int revision) {
        // An empty string means nothing stored; a parse failure leaves the sticker unchanged.
        if (!s.equals("")) {
            try {
                JSONObject obj = new JSONObject(s);
                load(obj, version, revision);
                // optInt gives 0 when "a" is absent; a failing lookup or cast is swallowed by the
                // catch like a parse error.
                selected = (StickerPiece) get(obj.optInt("a"));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject obj = super.toJson();
        if (obj != null && selected != null) {
            try {
                // The value written is getCapacity(), which loadItem hands back to get, so both
                // must name the same number; a null base object or no worn sticker writes nothing.
                obj.put("a", selected.getCapacity());
            } catch (Exception ex) {
            }
        }
        return obj;
    }
}
