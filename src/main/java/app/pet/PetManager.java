/*
 * Collection of pet parts over the pet kind registry that remembers which parts are current.
 * loadItem restores the saved data and the current kind, falling back to onReset. toJson writes
 * the current kind under key a.
 */
package app.pet;

import org.json.JSONObject;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

public class PetManager extends ItemCollection
{
    public PetParts current;

    public PetManager(){
        super(new PetKindRegistry(), null);
    }

    @Override
    protected ShopItem createItem(ItemSlot manager){
        return new PetParts(manager, this);
    }

    @Override
    public void loadItem(String json, int level, int count){
        // An empty string skips parsing, and any parse or load failure is ignored. In every case a
        // null current then triggers onReset, which creates the entry for id 60. A missing key a
        // looks up id 0.
        if(!json.equals("")){
            try {
                JSONObject obj = new JSONObject(json);
                this.load(obj, level, count);
                current = (PetParts)get(obj.optInt("a"));
            }catch(Exception e){}
        }
        if(current == null) onReset();
    }

    @Override
    public void onReset(){
        current = (PetParts)createById(60);
    }

    @Override
    public JSONObject toJson(){
        JSONObject obj = super.toJson();
        if(obj != null){
            try {
                obj.put("a", current.getCapacity());
            }catch(Exception e){}
        }
        return obj;
    }
}
