/*
 * Shows one shelf entry: the potion icon centred in a 100 by 100 cell and its count as a label
 * such as x3 near the bottom-left. A tap makes this entry current in gameData.cleaners, refreshes
 * the room's shelf label and closes the dialog.
 */
package app.shelf;

import android.graphics.Canvas;
import android.graphics.Typeface;

import app.audio.SoundPlayer;
import app.potions.PotionItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apartment.room.ObjRef;
import me.pou.apartment.room.RoomView;

public class ShelfRoomItem extends Widget {

    private ObjRef roomItem;
    private Sprite sprite;
    private OutlinedText label;

    public ShelfRoomItem(ListDialog parent, ObjRef r) {

        super(parent, 100, 100);

        roomItem = r;
        PotionItem potion = (PotionItem) r.ref.get();
        sprite = new Sprite(potion.loadIcon(parent.app));
        sprite.setPosition(width / 2, height / 2);

        Typeface t = app.font;
        label = new OutlinedText("x" + r.count, 18, 0xff000000, 2, 0xffffffff, t);
        label.setPosition(10 * scale, height - 10 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        sprite.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float tapX, float tapY) {
        app.musicPlayer.play(SoundPlayer.click);

        gameData.cleaners.current = this.roomItem;
        // The view must be a RoomView for the label refresh, or the cast throws before the dialog
        // closes.
        RoomView d = (RoomView) this.view;
        d.updateShelfLabel();
        this.view.closeDialog();
    }

    @Override
    public void update(double secs) {
    }
}
