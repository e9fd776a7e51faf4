/*
 * The saved door collection, which also remembers the selected door. loadItem parses the JSON
 * save, restores the items through load, and looks up the selection stored under "a". If none is
 * set, onReset picks design 10 in colour 6, which is id 6010. toJson writes the selection's
 * getCapacity value back under "a".
 */
package doors;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;

import org.json.JSONObject;

public class DoorsManager extends ItemCollection {

    public DoorSelection selectedDoor;

    public DoorsManager(){
        super(new DoorsCatalog(),null);
    }

    @Override
    protected ShopItem createItem(ItemSlot def) {
        return new DoorSelection(def, DoorsManager.this);
    }

    @Override
    public void loadItem(String s, int version, int save) {

        if(!s.equals("")){
            try{
                JSONObject json = new JSONObject(s);
                load(json, version, save);
                selectedDoor = (DoorSelection) get(json.optInt("a"));
            }
            catch(Exception e){}
        }

        if(selectedDoor==null){
            onReset();
        }

    }

    @Override
    public void onReset() {
        selectedDoor = (DoorSelection) createById(DoorItem.encodeDoorId(10,6));
    }

    @Override
    public JSONObject toJson(){

        JSONObject json = super.toJson();

        // The selection is added only when the inherited serialisation produced an object.
        if(json!=null){
            try{
                json.put("a", selectedDoor.getCapacity());
            }
            catch(Exception e){}
        }

        return json;

    }

}
