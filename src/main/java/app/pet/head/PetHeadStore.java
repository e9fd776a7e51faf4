/*
 * Collection of head color nodes for one pet that tracks which one is selected and saves it under
 * key a next to the base JSON.
 */
package app.pet.head;

import org.json.JSONObject;

import app.pet.PetKind;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class PetHeadStore extends ItemCollection {

    public PetHeadSlot selected;

    public PetHeadStore(ShopItem owner) {
        super(new HeadColorList(), owner);
    }

    @Override
    protected ShopItem createItem(ItemSlot slot) {
        return new PetHeadSlot(slot, this);
    }

    @Override
    public void loadItem(String data, int serializeVersion, int cappedLevel) {
        if (!data.equals("")) {
            try {
                JSONObject json = new JSONObject(data);
                load(json, serializeVersion, cappedLevel);
                
                // The selection is stored by its capacity value and looked up with optInt, which
                // gives 0 when the key is absent.
                selected = (PetHeadSlot) get(json.optInt("a"));
            } catch (Exception e) {
            }
        }
        
        // Empty data, a parse failure or a failed lookup leaves selected null, and in that case
        // onReset picks the default from the pet kind's hair type.
        if (selected == null) {
            onReset();
        }
    }

    @Override
    public void onReset() {
        PetKind kind = (PetKind) owner.manager;
        selected = (PetHeadSlot) createById(kind.getHairType());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json != null) {
            try {
                json.put("a", selected.getCapacity());
            } catch (Exception e) {
            }
        }

        return json;
    }

}
