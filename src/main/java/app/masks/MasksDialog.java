/*
 * Builds the mask picker list for a cat. A NoMaskButton comes first, only while a mask is
 * selected, followed by one MaskPreview per mask in the order getMasks returns. A MaskCatButton is
 * added at the end only when the current view is a RoomView.
 */
package app.masks;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import masks.MaskPiece;

public class MasksDialog extends ListDialog {

    private CharacterSprite cat;
    public MasksDialog(App app, PetState gameData, AppView view, Screen parent, CharacterSprite cat) {
        super(app, gameData, view, parent,true, app.getString(R.string.masks));
        this.cat = cat;
    }

    @Override
    public ArrayList reset() {
        ArrayList l = new ArrayList();

        if (gameData.masks.selected != null) {
            l.add(new NoMaskButton(this,cat));
        }

        ArrayList<MaskPiece> items = gameData.masks.getMasks();

        int len = items.size();
        for (int i=0;i<len;++i) {
            l.add(new MaskPreview(this, items.get(i),cat));
        }
        if (view instanceof RoomView)
            l.add(new MaskCatButton(this,cat));
        return l;
    }
}
