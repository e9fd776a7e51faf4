/*
 * A captioned shop icon whose bitmap is icons/shops/<name>.png and whose caption is the string
 * looked up by the same name.
 */
package app.shop;

import me.pou.apq.App;

import app.graphics.MiscUtils;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

public abstract class ShopIconItem extends CaptionedImage {

    public ShopIconItem(ListDialog dialog, String name) {
        super(
                dialog,
                MiscUtils.loadAssetBitmap("icons/shops/" + name + ".png"),
                App.getStringByName(name)
        );
    }
}
