/*
 * Dialog listing the styles of one group. reset resolves each style slot to its stored choice and
 * keeps those choices in the session's items list, which EyelinerSelector pages through. It builds
 * one EyelinerChoiceButton per choice. getCost refreshes every button's status while the closed
 * flag is set, then defers to the base class.
 */
package veltaza;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class EyelinerGroupMenu extends ListDialog {
    private EyelinerGroup group;
    private EyelinerSession state;

    public EyelinerGroupMenu(App app, PetState data, AppView view, Screen screen, EyelinerGroup eyelinerGroup, EyelinerSession eyelinerSession) {
        super(app, data, view, screen, true, eyelinerGroup.getName());
        group = eyelinerGroup;
        state = eyelinerSession;
    }

    @Override
    public ArrayList reset() {
        ArrayList widgets = new ArrayList();
        // The list is replaced on each reset, so the selector pages only through this group's
        // choices, in the same order as the buttons.
        state.items = new ArrayList();
        ArrayList styles = group.getItems();
        for (int i = 0; i < styles.size(); i++) {
            ShopItem choice = state.data.getOrCreate((ItemSlot) styles.get(i));
            state.items.add(choice);
            widgets.add(new EyelinerChoiceButton(this,(EyelinerChoice) choice,state));
        }
        return widgets;
    }

    @Override
    public void getCost() {
        if (closed) {
            // Each widget is cast to EyelinerChoiceButton, which holds for every widget that reset
            // creates.
            for (Widget item : (ArrayList<Widget>) items) {
                ((EyelinerChoiceButton) item).refreshStatus();
            }
        }
        super.getCost();
    }
}
