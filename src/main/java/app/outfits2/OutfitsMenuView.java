/*
 * Builds the outfits list in this order: a remove tile when an outfit is worn, one tile per owned
 * outfit, then a shop tile in room views only.
 */
package app.outfits2;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.outfits.OutfitHolder;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

//
// Shop View Dialog for Outfits
//
public class OutfitsMenuView extends ListDialog {

    private CharacterSprite player;

    public OutfitsMenuView(App app, PetState state, AppView view, Screen parent, CharacterSprite player) {
        super(app, state, view, parent, true, app.getString(R.string.outfits));

        this.player = player;
    }

    @Override
    public ArrayList<Widget> reset() {
        ArrayList<Widget> items = new ArrayList<>();

        // Remove button
        if (this.gameData.necklaces.current != null) {
            items.add(new RemoveOutfitButton(this, this.player));
        }

        // Outfit options
        ArrayList<OutfitHolder> outfits = this.gameData.necklaces.getOwned();
        // An empty owned list leaves only the remove and shop tiles, if they apply.
        int count = outfits.size();

        for (int i = 0; i < count; i++) {
            items.add(new ColorSwatchButton(this, outfits.get(i), this.player));
        }

        // Outfit shop button (only available in room)
        if (this.view instanceof RoomView) {
            items.add(new OutfitShopButton(this, this.player));
        }

        return items;
    }

}
