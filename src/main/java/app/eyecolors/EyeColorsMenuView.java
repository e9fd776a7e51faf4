/*
 * Lists every root eye color as a button and keeps the shared options list in step with those
 * buttons, refreshing their statuses when getCost runs after closing.
 */
package app.eyecolors;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

//
// Shop View Dialog for Eye Colors
//
public class EyeColorsMenuView extends ListDialog {

    private EyeColorsState state;

    public EyeColorsMenuView(App app, PetState state, AppView view, Screen parent, EyeColorsState state2) {
        super(app, state, view, parent, true, app.getString(R.string.eye_colors));

        this.state = state2;
    }

    @Override
    public ArrayList<Widget> reset() {
        ArrayList<Widget> items = new ArrayList<>();

        // A new list is built on each reset, so a picker opened from these buttons pages through
        // the same items in the same order.
        this.state.options = new ArrayList<>();

        ArrayList<ItemSlot> colors = this.state.store.game.getRootItems();
        int count = colors.size();

        for (int i = 0; i < count; i++) {
            // getOrCreate returns the store's item for the slot. The store creates it as an
            // EyeColorOption, which makes the cast below hold.
            ShopItem colorChoice = this.state.store.getOrCreate(colors.get(i));

            this.state.options.add(colorChoice);
            items.add(new EyeColorButton(this, (EyeColorOption) colorChoice, this.state));
        }

        return items;
    }

    @Override
    public void getCost() {
        // Every widget that reset builds is an EyeColorButton, so the cast holds for those.
        // Statuses are refreshed only while closed is set.
        if (this.closed) {
            int count = this.items.size();

            for (int i = 0; i < count; i++) {
                ((EyeColorButton) this.items.get(i)).refreshStatus();
            }
        }

        super.getCost();
    }

}
