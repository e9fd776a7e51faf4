/*
 * Color row in a window's color list. Its title is the design name, set once. Below the title, an
 * icon and status text show whether the color is owned, level-locked, priced in coins or sold for
 * cash. Tapping the row opens a WindowColorSelection that pages through the shared colors list,
 * starting at this piece.
 */
package app.windows;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class WindowColorButton extends ColorWidget {
    private Ground holder;
    private ArrayList colors;
    private ShopItem piece;
    private OutlinedText title;
    private Sprite preview;
    private OutlinedText status;

    public WindowColorButton(ListDialog dialog,
                             ArrayList colors,
                             ShopItem piece,
                             Ground holder) {
        // The widget is 215 by 100, with the color count taken from the piece's Window design. The
        // cast requires the piece's manager to be a Window.
        super(dialog, 215, 100, ((Window) piece.manager).getColorCount(), false);
        // WindowColorMenu passes the same list to every row while it is still filling it. Once
        // reset returns, the list holds every color of the group.
        this.colors = colors;
        this.piece = piece;
        this.holder = holder;

        this.title = new OutlinedText(((Window) piece.manager).getName(),
                30, Color.WHITE, 5f, Color.BLACK, app.font);
        title.setPosition(10*scale, height/2-10*scale);

        this.preview = new Sprite(null);
        this.status = new OutlinedText("", 25, Color.WHITE, 4f, Color.BLACK, app.font);

        // This runs only after the title is positioned, because the icon is anchored to
        // title.textX and title.textY.
        refreshLabels();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        title.draw(canvas);
        preview.draw(canvas);
        status.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showDialog(new WindowColorSelection(app, gameData, view, parent, colors, (WindowPiece) piece, holder));
    }

    @Override
    public void update(double seconds) {

    }

    /**
     * The first matching state wins: owned, then locked, then coin price, else cash with the item
     * description.
     */
    public void refreshLabels() {
        // A non-negative cost is shown with the coin icon. A negative cost falls through to the
        // cash icon and the description.
        int cashCost = piece.getCost();
        if (piece.hasAny()) {
            preview.setBitmap(ShopItemList.ownedIcon());
            status.setText(App.getStringOrEmpty(R.string.owned));
        } else if (piece.isLevelLocked(gameData)) {
            preview.setBitmap(ShopItemList.lockIcon());
            int level = piece.getLevel();
            // A required level above the table's maximum shows the special label instead of a
            // level number.
            status.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special)
                    : App.getStringOrEmpty(R.string.level)+" "+level);
        } else if (cashCost >= 0) {
            preview.setBitmap(ShopItemList.coinIcon());
            status.setText(cashCost+"");
        } else {
            preview.setBitmap(ShopItemList.cashIcon());
            status.setText(piece.manager.getDescription());
        }

        // The icon sits 20*scale below the title's text origin. The status text is 5*scale to its
        // right, with its baseline 2*scale above the icon's bottom.
        preview.teleportTo(title.textX, title.textY + scale*20);
        status.setPosition(preview.x + preview.width + 5*scale, preview.y+preview.height-2*scale);
    }
}
