/*
 * Binds the generic item purchase dialog to the outfit collection and the on-screen character.
 * onItemChanged dresses the editor in each outfit paged to. afterPurchase makes the chosen outfit
 * the worn one. isAdultUnlockable compares the pet's size with the outfit's scale.
 */
package app.outfits;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemPurchaseDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * Purchase dialog for the outfits of one group: pages through them, previews each on the
 * character, and wears the one bought or chosen.
 */
public class OutfitPurchaseDialog extends ItemPurchaseDialog {

    private CharacterSprite editor;

    public OutfitPurchaseDialog(App app, PetState gameData, AppView view, Screen parent, OutfitHolder outfit, ArrayList outfits, CharacterSprite editor) {
        // The superclass takes the list before the starting outfit, so the two swap places here.
        super(app, gameData, view, parent, outfits, outfit, false);
        this.editor = editor;
    }

    @Override
    public void clearReceived() {
        // On close the character goes back to the worn outfit, undoing the browsing preview.
        editor.setHeadRef(gameData.necklaces.current);
        super.clearReceived();
    }

    @Override
    protected String getSubtitle() {
        return ((OutfitHolder) currentItem).getOutfit().getDisplayName();
    }

    @Override
    protected void afterPurchase(boolean purchased) {
        // The outfit is worn only when the dialog does not need the adult size.
        if (!adultRequired && gameData.necklaces.current != currentItem) {
            gameData.necklaces.current = (OutfitHolder) currentItem;
            gameData.active = true;
            gameData.levelUpPending = true;
        }
        if (!purchased) {
            editor.clearGathered();
        }
        super.afterPurchase(purchased);
    }

    @Override
    protected boolean isAdultUnlockable() {
        // A pet smaller than the outfit's size cannot wear it yet.
        return gameData.size < ((OutfitHolder) currentItem).getOutfit().scale;
    }

    @Override
    protected void onItemChanged() {
        editor.setHeadRef((OutfitHolder) currentItem);
    }
}
