/*
 * An abstract list-dialog widget that shows the "more" icon at the middle of its cell, leaving its
 * behaviour to subclasses.
 */
package app.ui.dialog;

import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;

public abstract class MoreButton extends SpriteWidget {
    public MoreButton(ListDialog dialog, int row, int rowSpan) {
        super(dialog, row, rowSpan, MiscUtils.loadAssetBitmap("icons/more.png"), true);
        image.setPosition(width / 2f, height / 2f);
    }
}
