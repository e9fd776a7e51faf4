/*
 * Purchase dialog for eye colors. It pages through the menu's options, previews each one in the
 * room, and commits the choice to the store after a purchase or selection.
 */
package app.eyecolors;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.shop2.ShopItem;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

//
// Eye Color Picker
//
public class EyeColorPicker extends ItemPurchaseDialog {

    private EyeColorsState state;

    /**
     * The PetState parameter is named state and shadows the field; the EyeColorsState arrives as
     * state2.
     */
    public EyeColorPicker(App app, PetState state, AppView view, Screen parent, EyeColorOption option, EyeColorsState state2) {
        super(app, state, view, parent, state2.options, option, false);

        this.state = state2;
    }

    /**
     * The store's selection is updated before the base handling runs. The level-up flag, and the
     * active flag when placed, are set only when the selection actually changes.
     */
    @Override
    protected void afterPurchase(boolean selectedCurrent) {
        EyeColorOption selected = this.state.store.selected;
        ShopItem current = this.currentItem;

        // Set eye color style
        if (selected != current) {
            this.state.store.selected = (EyeColorOption) current;
            this.gameData.levelUpPending = true;

            if (this.state.placed) {
                this.gameData.active = true;
            }
        }

        // Reset pupils
        if (!selectedCurrent && this.state.hasOptions()) {
            this.state.face.resetEyes();
        }

        super.afterPurchase(selectedCurrent);
    }

    @Override
    protected void onItemChanged() {
        this.state.room.setItem((EyeColorOption) this.currentItem);
    }

    @Override
    protected String getSubtitle() {
        return ((EyeColorOption) this.currentItem).getEyeColor().getDisplayName();
    }

    @Override
    public void clearReceived() {
        // Puts the committed selection back in the room before the base call, undoing any preview
        // made by onItemChanged.
        this.state.room.setItem(this.state.store.selected);

        super.clearReceived();
    }

}
