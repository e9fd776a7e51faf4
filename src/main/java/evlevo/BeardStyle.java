/*
 * Groups the twenty tints of one beard shape, identified by its shape id, and supplies the shape's
 * price value, preview bitmap and display name.
 */
package evlevo;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.shop2.ItemGroup;

import me.pou.apq.App;

public class BeardStyle extends ItemGroup {
    public BeardStyle(int id) {
        super(id);
    }

    @Override
    public ArrayList getEntries() {
        return null;
    }

    @Override
    public ArrayList getItems() {
        ArrayList list = new ArrayList();
        // Tints run from 1 through 20, and each Beard combines this shape id with its index.
        for(int i = 1; i <= 20; i++) {
            list.add(new Beard(this, i));
        }
        return list;
    }

    public int getPrice() {
        return getCount() != 40 ? 110 : 150;
    }

    public Bitmap getBitmap() {
        return Beard.loadBitmap(getCount(), 2);
    }

    public String getName() {
        // Only shapes 10, 20, 30 and 40 have names; any other id gives an empty string.
        switch(getCount()) {
            case 10:
                return "Patch";
            case 20:
                return "Goatee";
            case 30:
                return "Grandpa";
            case 40:
                return App.getStringByName("wizard");
            default:
                return "";
        }
    }
}
