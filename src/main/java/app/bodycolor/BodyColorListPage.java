/*
 * Body-colour list screen: reset builds one BodyColorButton per catalog colour, and getCost
 * refreshes each button's status before deferring to the base dialog.
 */
package app.bodycolor;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class BodyColorListPage extends ListDialog{
    private CharacterSprite context;

    public BodyColorListPage(App app, PetState inGameData, AppView view, Screen parent, CharacterSprite stage) {
        super(app, inGameData, view, parent, true, app.getString(R.string.body_colors));
        context = stage;
    }

    @Override
    public void getCost() {
        // Buttons are refreshed only while closed is set; otherwise only the base logic runs.
        if(closed) for(Object item : items){
            ((BodyColorButton) item).refresh();
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList buttons = new ArrayList();
        // One list object is given to every button while it is still filling, so once the loop
        // ends each button sees all items.
        ArrayList items = new ArrayList();
        for(Object i : gameData.hairstyles.game.getRootItems()){
            // Reuses the existing owned-state item for the slot or makes a new one; the cast below
            // expects a BodyColorItem.
            ShopItem newItem = gameData.hairstyles.getOrCreate((ItemSlot) i);
            items.add(newItem);
            buttons.add(new BodyColorButton(this, items, (BodyColorItem) newItem, context));
        }
        return buttons;
    }
}
