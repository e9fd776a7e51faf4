/*
 * Purchase dialog for body colours. It previews each browsed colour on the character sprite and,
 * after a purchase attempt, makes the shown colour the saved selection.
 */
package app.bodycolor;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class BodyColorPage extends ItemPurchaseDialog {
    private CharacterSprite context;

    public BodyColorPage(App app, PetState inGameData, AppView view, Screen parent, ArrayList colors, BodyColorItem item, CharacterSprite stage) {
        super(app, inGameData, view, parent, colors, item, false);
        context = stage;
    }

    @Override
    public void clearReceived() {
        // Puts the sprite back to the saved selection first, undoing any previews applied by
        // onItemChanged.
        context.setBodyColor(gameData.hairstyles.selected);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((BodyColorItem)currentItem).getBodyColor().localizedName();
    }

    @Override
    protected void afterPurchase(boolean fail) {
        BodyColorManager manager = gameData.hairstyles;
        BodyColorItem selected = manager.selected;
        // Runs whether or not the purchase failed; a real change also flags gameData.active and
        // levelUpPending.
        if(selected != currentItem){
            manager.selected = (BodyColorItem) currentItem;
            gameData.active = true;
            gameData.levelUpPending = true;
        }
        // The sprite is refreshed only on success.
        if(!fail) context.refresh();
        super.afterPurchase(fail);
    }

    @Override
    protected void onItemChanged() {
        context.setBodyColor((BodyColorItem) currentItem);
    }
}
