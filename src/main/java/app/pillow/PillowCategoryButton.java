/*
 * Opens the pillow browser from the shop. The root PillowGroup 100 has field 1 equal to 0, so its
 * entries are the 20 groups 101 to 120, and they open in a PillowOptionsView.
 */
package app.pillow;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import me.pou.apartment.room.RoomView;

public class PillowCategoryButton extends ShopIconItem {
    public PillowCategoryButton(ListDialog dialog) {
        super(dialog, "pillows");
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        if (view instanceof RoomView) {
            ((RoomView)view).changeRoom(5);
        }

        PillowGroup group = new PillowGroup(100);
        ArrayList<ItemGroup> arrayList = group.getEntries();

        // The context pairs gameData.mirrors as the manager with the room view, and uses the
        // room's player sprite as the displayer.
        view.openScreen(
                new PillowOptionsView(
                        app, gameData, view, parent,
                        group, arrayList,
                        new PillowContext(
                                gameData.mirrors,
                                (RoomView) view,
                                ((RoomView) view).player
                        )
                )
        );
    }
}
