/*
 * Builds the lipstick picker: reset rebuilds the rows from gameData.lanvidex on each run, and
 * every row gets the same player sprite, so a tap on any row changes that sprite's overlay.
 */
package app.lipstick;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import lanvidex.Lipstick;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

/**
 * Dialog listing owned lanvidex, with an optional remove entry first and an optional buy entry
 * last.
 */
public class LipstickView extends ListDialog {
    private CharacterSprite player;

    public LipstickView(
            App app,
            PetState pet,
            AppView view,
            Screen parent,
            CharacterSprite player) {
        super(app, pet, view, parent, true, app.getString(R.string.lanvidex));

        this.player = player;
    }

    @Override
    public ArrayList reset() {
        ArrayList arrayList = new ArrayList();

        // The remove entry is added only while a lipstick is selected; RemoveLipstickButton clears
        // that selection, so the next reset leaves it out.
        if (gameData.lanvidex.selectedLipstick != null) {
            arrayList.add(new RemoveLipstickButton(this, player));
        }

        ArrayList<Lipstick> owned = gameData.lanvidex.getOwned();

        for (int i = 0, count = owned.size(); i < count; ++i) {
            arrayList.add(new LipstickSwatch(
                            this, owned.get(i), player
                    )
            );
        }

        // Buying is offered only when the list is opened from a RoomView.
        if (view instanceof RoomView) {
            arrayList.add(new LipstickBuyButton(this, player));
        }

        return arrayList;
    }
}
