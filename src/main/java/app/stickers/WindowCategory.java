/*
 * Sticker category keyed by an integer id. Category 1000 has no stickers of its own, only
 * sub-categories 101 to 147. Each of those yields 20 shape stickers. Categories 3000, 4000 and
 * 5000 each yield flag stickers for one country list. The id also picks a thumbnail sticker, found
 * through the catalog's caches, and a title: a string key plus a number suffix for the country
 * categories. An empty title falls back to the select-color string.
 */
package app.stickers;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.graphics.Countries;
import app.shop.ShopCatalog;
import app.shop2.ItemGroup;

import me.pou.apq.App;
import me.pou.apq.R;

public class WindowCategory extends ItemGroup {
    public WindowCategory(int capacity) {
        super(capacity);
    }

    private int getSubType(int category) {
        return category%1000;
    }

    /**
     * This decomposes the id the same way Sticker.getPartIndex does: the id is divided by 1000,
     * then part 1 is the last two digits of the result.
     */
    private int getPart(int category, int part) {
        category = category/1000;
        if (part == 1) {
            return category%100;
        } else if (part == 2) {
            return (category/1000)%100;
        }
        return category/100000;
    }

    private String getTitleKey(int category, int rootCategory) {
        String key = "";
        // The key is set only for ids below 1000 or multiples of 1000, because getSuffixedName
        // passes the id's own low digits as rootCategory. A sub-category such as 101 gets an empty
        // key.
        if (category == rootCategory || rootCategory == 0) {
            if (category == 1000) {
                key = "shapes";
            } else if (category == 3000 || category == 4000 || category == 5000) {
                key = "countries";
            }
        }
        return key;
    }

    public static boolean isShape(int i) {
        return i<900;
    }

    @Override
    public ArrayList getItems() {
        ArrayList<Sticker> items = null;
        int category = getCount();
        int subType = getSubType(category);
        // Sub-category 101 passes all three tests and yields ids 101 + 1000*j. For example, j = 3
        // gives 3101. Category 1000 fails the first test, and any id not matched by either branch
        // returns null.
        if (subType != 0 && isShape(subType) && getPart(category, 1) == 0) {
            items = new ArrayList<>();
            for (int j = 1; j <= 20; j++) {
                Sticker sticker = new Sticker(this, Sticker.encodeSticker(category, j));
                items.add(sticker);
            }
        }
        // The flag ids are cd*1000 + 900. For example, cd 7 gives 7900, which Sticker reads as
        // type 900 (a flag) with group 7.
        if (category == 3000 || category == 4000 || category == 5000) {
            items = new ArrayList();
            int countryCat = 0;
            // 3000 uses country list 0, 4000 uses list 1 and 5000 uses list 2.
            if (category == 4000) {
                countryCat = 1;
            } else if (category == 5000) {
                countryCat = 2;
            }
            for (int cd : (List<Integer>) Countries.getPot(countryCat)) {
                Sticker sticker = new Sticker(this, Sticker.encodeShapeSticker(900, cd));
                items.add(sticker);
            }
        }
        return items;
    }

    @Override
    public ArrayList getEntries() {
        if (getCount() == 1000) {
            ArrayList<WindowCategory> entries = new ArrayList<>();
            // This produces 47 sub-categories, whose ids run from 101 to 147.
            for (int i = 101; i <= 147; i++) {
                entries.add(new WindowCategory(i));
            }
            return entries;
        }
        return null;
    }

    public Bitmap getStickerBitmap(ShopCatalog catalog,
                                   SparseArray pointer,
                                   SparseArray selectables) {
        int thumbnailId = 0;
        int rootType = getCount();
        int category = getSubType(rootType);
        // Fixed thumbnails are used only for the root categories: 1000 maps to 1108, 3000 to 7900,
        // 4000 to 23900 and 5000 to 2900.
        if (rootType == category || category == 0) {
            if (rootType == 1000) {
                thumbnailId = Sticker.encodeSticker(108, 1);
            } else if (rootType == 3000) {
                thumbnailId = Sticker.encodeShapeSticker(900, 7);
            } else if (rootType == 4000) {
                thumbnailId = Sticker.encodeShapeSticker(900, 23);
            } else if (rootType == 5000) {
                thumbnailId = Sticker.encodeShapeSticker(900, 2);
            }
        }
        // Any other category shows its first sticker. Sub-category 101, for example, looks up
        // 1101.
        if (thumbnailId == 0) {
            int cd = Sticker.encodeSticker(category, 1);
            thumbnailId = cd;
        }
        Sticker sticker = (Sticker) catalog.findWithCaches(thumbnailId,
                pointer, selectables);
        if (sticker != null) {
            return sticker.getStickerBitmap();
        }

        return null;
    }

    public String getSuffixedName() {
        int subCategory = getCount();
        int rootCategory = getSubType(subCategory);
        String name = App.getStringByName(getTitleKey(subCategory, rootCategory));
        // The suffix tells the three country categories apart, since all of them share the
        // countries key.
        if (subCategory == 3000) {
            name = name+" 1";
        } else if (subCategory == 4000) {
            name = name+" 2";
        } else if (subCategory == 5000) {
            name = name+" 3";
        }
        return name;
    }

    public String getDisplayName() {
        String title = getSuffixedName();
        if (!title.equals("")) {
            return title;
        }
        return App.getStringOrEmpty(R.string.select_color);
    }
}
