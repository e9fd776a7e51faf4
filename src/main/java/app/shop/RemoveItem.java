/*
 * An abstract list widget whose caption is the remove string and whose icon is the remove asset,
 * placed at 440 and the caller's posY.
 */
package app.shop;

import me.pou.apq.App;
import me.pou.apq.R;

import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public abstract class RemoveItem extends TextImageWidget {
    public RemoveItem(ListDialog dialog, int posY) {
        super(
                dialog, 440, posY,
                App.getStringOrEmpty(R.string.remove),
                MiscUtils.loadAssetBitmap("icons/remove.png"),
                true
        );
    }
}
