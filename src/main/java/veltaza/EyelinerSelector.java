/*
 * Purchase and preview dialog that pages through the session's items, starting at the tapped
 * choice. Each page change previews that choice's outline on the character. afterPurchase commits
 * the choice as the selection, and clearReceived puts the character back to the saved selection
 * before the base cleanup.
 */
package veltaza;

import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class EyelinerSelector extends ItemPurchaseDialog {
    private EyelinerSession state;

    public EyelinerSelector(App app, PetState data, AppView view, Screen screen, EyelinerChoice eyelinerChoice, EyelinerSession eyelinerSession) {
        super(app, data, view, screen, eyelinerSession.items, eyelinerChoice, false);
        state = eyelinerSession;
    }

    @Override
    public void clearReceived() {
        state.character.setOutlineStyle(state.data.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((EyelinerChoice) currentItem).getStyle().getLabel();
    }

    @Override
    protected void afterPurchase(boolean silent) {
        // Only a real change of selection sets levelUpPending and, when the session is placed,
        // sets the game active; confirming the same choice again leaves both flags alone.
        if (state.data.selected != currentItem) {
            state.data.selected = (EyelinerChoice) currentItem;
            gameData.levelUpPending= true;
            if (state.placed) gameData.active = true;
        }
        // Saving through the face renderer is skipped for silent purchases and when the session
        // reports no change.
        if (!silent && state.isChanged()) {
            state.faceRenderer.save();
        }
        super.afterPurchase(silent);
    }

    @Override
    protected void onItemChanged() {
        state.character.setOutlineStyle((EyelinerChoice) currentItem);
    }
}
