/*
 * Keeps the player's deck items and the selected deck. The selection is stored as a capacity under
 * key "a" next to the base JSON, with a fixed default when nothing valid loads.
 */
package app.deck;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class DeckManager extends ItemCollection {
    public HeadData selectedDeck;

    public DeckManager() {
        super(new DeckCatalog(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot reference) {
        return new HeadData(reference, this);
    }

    @Override
    public void loadItem(String data, int category, int subCategory) {
        if(!data.equals("")) try{
            JSONObject jsonObject = new JSONObject(data);
            load(jsonObject, category, subCategory);
            // The saved value is passed through game.adjust with the save's category and
            // subCategory before the lookup.
            selectedDeck = (HeadData) get(game.adjust(jsonObject.optInt("a"), category, subCategory));
        } catch(Exception e){}
        // Errors are swallowed, and selectedDeck is not cleared first; onReset runs only when no
        // deck is selected afterwards.
        if(selectedDeck == null){
            onReset();
        }
    }

    @Override
    public void onReset() {
        // The default is the pair 1 and 6, packed by ItemSlot.packPair.
        selectedDeck = (HeadData) createById(ItemSlot.packPair(1, 6));
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        if(jsonObject != null) try {
            jsonObject.put("a", selectedDeck.getCapacity());
        } catch (Exception e){}
        return jsonObject;
    }
}
