/*
 * Lists every tint of one beard shape, creating or fetching each tint's saved item and wrapping it
 * in a BeardOption row.
 */
package evlevo;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class BeardStyleMenu extends ListDialog {

    private BeardStyle style;
    private CharacterSprite pou;

    public BeardStyleMenu(App app, PetState gameData, AppView view, Screen parent, BeardStyle style, CharacterSprite pou) {
        super(app, gameData, view, parent, true, style.getName());
        this.style = style;
        this.pou = pou;
    }

    @Override
    public ArrayList reset() {
        ArrayList betters = new ArrayList();
        ArrayList arr = new ArrayList();

        // Every row gets the same arr list. The list is still growing during the loop, but all
        // rows see the full list once reset returns.
        for(ItemSlot slot : (ArrayList<ItemSlot>) style.getItems()) {
            ShopItem item = gameData.tattoos.getOrCreate(slot);
            arr.add(item);
            betters.add(new BeardOption(this, arr, item, pou));
        }
        return betters;
    }

    @Override
    public void getCost() {
        // The cast assumes each widget in items is a BeardOption, as reset returns, and labels are
        // refreshed before the base method runs.
        if(closed) {
            for(Widget item : (ArrayList<Widget>) items) {
                ((BeardOption)item).refreshLabels();
            }
        }
        super.getCost();
    }
}
