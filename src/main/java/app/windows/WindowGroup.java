/*
 * Window style group with 20 designs and no sub-entries. Its preview is design 2 of its style.
 */
package app.windows;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.shop2.ItemGroup;

public class WindowGroup extends ItemGroup {
    public WindowGroup(int count) {
        super(count);
    }

    @Override
    public ArrayList getItems() {
        ArrayList<Window> allItems = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // Window ids here are style + 1000*i. For style 10, i = 6 gives 6010.
            allItems.add(new Window(this, i));
        }
        return allItems;
    }

    @Override
    public ArrayList getEntries() {
        return null;
    }

    public Bitmap getPreviewBitmap() {
        return Window.loadWindowBitmap(getCount(), 2);
    }
}
