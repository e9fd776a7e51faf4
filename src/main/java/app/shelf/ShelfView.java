/*
 * Lists the shelf as a dialog: one ShelfRoomItem per ObjRef in gameData.cleaners, in list order,
 * then a ShelfMoreButton as the last entry.
 */
package app.shelf;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apartment.room.ObjRef;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class ShelfView extends ListDialog {

    public ShelfView(App app, PetState gameData, AppView avw, Screen parent) {
        super(app, gameData, avw, parent, true, app.getString(R.string.shelf));
    }

    @Override
    public void clearReceived() {
        super.clearReceived();
        markDirty();
    }

    @Override
    protected ArrayList reset() {
        ArrayList entries = new ArrayList();

        ArrayList<ObjRef> list = this.gameData.cleaners;

        int count = list.size();
        for (int i = 0; i < count; i++) {
            ShelfRoomItem ri = new ShelfRoomItem(this, list.get(i));
            entries.add(ri);
        }

        // The more button is added even when cleaners is empty, so the dialog always has at least
        // one entry.
        ShelfMoreButton mb = new ShelfMoreButton(this);
        entries.add(mb);

        return entries;
    }
}
