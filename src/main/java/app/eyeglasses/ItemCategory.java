/*
 * Groups eyeglasses into a category whose items are all derived from the category's own count
 * value. It also supplies the name and preview image that the category row shows.
 */
package app.eyeglasses;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.graphics.ColorUtils;

import me.pou.apq.App;

public class ItemCategory extends EyeglassesCategory {

    public ItemCategory(int kind){
        super(kind);
    }

    @Override
    public ArrayList getItems(){
        ArrayList list = new ArrayList();
        int kind = getCount();
        // Builds 21 items, for i from 0 to 20 inclusive. A count of 7 gives codes 7, 100007,
        // 200007 and so on up to 2000007.
        for(int i = 0; i<=20; i++) {
            int code = kind+i*100000;
            Eyeglasses item = new Eyeglasses(this, code);
            list.add(item);
        }
        return list;
    }

    @Override
    public String getName(){
        return App.getStringByName(ColorUtils.formatIndex(getCount()/1000%100));
    }

    public Bitmap getPreviewBitmap(){
        return ((Eyeglasses)getItems().get(0)).getRedBitmap();
    }
}
