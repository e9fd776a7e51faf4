/*
 * Models the pillow catalog as a tree of ids with three decimal fields: id % 1000 - 100, (id /
 * 1000) % 100 and id / 100000. Group 100 lists 101 to 120. A group such as 105, with field 2 at
 * zero, lists 1105 to 20105. A group like 3105 with both fields set is a leaf, and its getItems
 * gives PillowRenderer ids 103105 to 2003105.
 */
package app.pillow;

import java.util.ArrayList;

import app.graphics.ColorUtils;
import app.shop2.ItemGroup;
import app.shop2.ItemSlot;
import me.pou.apq.App;
import me.pou.apq.R;

public class PillowGroup extends ItemGroup {
    public PillowGroup(int id) {
        super(id);
    }

    // Field 1: id % 1000 - 100, field 2: thousands digits, field 3: id / 100000
    private int extractField(int id, int field) {
        if (field == 1) {
            return id % 1000 - 100;
        }

        if (field == 2) {
            return (id / 1000) % 100;
        }

        return id / 100000;
    }


    @Override
    public ArrayList getItems() {
        int id = getCount();

        // Only a leaf group yields items; every other group returns null.
        if (extractField(id, 1) != 0 &&
                extractField(id, 2) != 0 &&
                extractField(id, 3) == 0) {

            ArrayList<ItemSlot> arrayList = new ArrayList<>();

            for (int i = 1; i <= 20; ++i) {
                arrayList.add(
                        new PillowRenderer(
                                this, i * 100000 + id
                        )
                );
            }

            return arrayList;
        }

        return null;
    }

    @Override
    public ArrayList getEntries() {
        int id = getCount();
        ArrayList<ItemGroup> arrayList;

        if (extractField(id, 1) == 0) {
            arrayList = new ArrayList<>();

            for (int i = 1; i <= 20; ++i) {
                arrayList.add(new PillowGroup(id + i));
            }

            return arrayList;
        }

        if (extractField(id, 2) == 0) {
            arrayList = new ArrayList<>();

            for (int i = 1; i <= 20; ++i) {
                arrayList.add(new PillowGroup(i * 1000 + id));
            }

            return arrayList;
        }

        return null;
    }

    public String getName() {
        int count = getCount();
        int top = extractField(count, 1);

        // Names the group after field 2's color when set, else after field 1's: 3105 uses color 3,
        // 105 uses color 5, and 100 gives an empty string.
        if (top != 0) {
            int bottom = extractField(count, 2);

            return App.getStringByName(
                    ColorUtils.colorName(
                            bottom != 0 ? bottom : top
                    )
            );
        }

        return "";
    }

    /**
     * Returns an encoded pillow id, not an amount: the root 100 gives encode(100, 6, 18, 12) =
     * 1218106, and group 3105 gives encode(100, 5, 3, 5) = 503105.
     */
    public int getPrice() {
        int count = getCount();

        if (count == 100) {
            return PillowRenderer.encode(
                    baseValue(count),
                    6, 18, 12
            );
        }

        int top = extractField(count, 1);
        int bottom = extractField(count, 2);

        return PillowRenderer.encode(
                baseValue(count),
                top,
                bottom != 0 ? bottom : top,
                top
        );
    }

    private int baseValue(int x) {
        return 100;
    }

    public String getLabel() {
        int count = getCount();
        int topIndex = extractField(count, 1);
        int bottomIndex = extractField(count, 2);

        // The root shows the generic pillows title, a one-field group its single color name, and a
        // leaf both color names joined by a hyphen.
        if (topIndex == 0) {
            return App.getStringOrEmpty(R.string.pillows);
        }

        if (topIndex == 0 || bottomIndex == 0) {
            return getName();
        }

        return App.getStringByName(
                ColorUtils.colorName(topIndex)
        ) + "-" +
                App.getStringByName(
                        ColorUtils.colorName(bottomIndex)
                );
    }
}
