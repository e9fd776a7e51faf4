/*
 * A door design group whose id is the design number. It has no entries, and getItems builds twenty
 * new DoorItems, colours 1 to 20, on every call. Its preview is the design drawn in colour 2.
 */
package doors;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.shop2.ItemGroup;

public class DoorGroup extends ItemGroup {
    public DoorGroup(int id) {
        super(id);
    }
    @Override
    public ArrayList getEntries() {
        return null;
    }

    @Override
    public ArrayList getItems() {

        ArrayList<DoorItem> result = new ArrayList<>();
        for(int i=1;i<=20;i++)result.add(new DoorItem(DoorGroup.this,i));
        return result;

    }

    public Bitmap renderPreview(){
        return DoorItem.renderDoor(getCount(),2);
    }

}
