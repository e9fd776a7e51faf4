/*
 * Lists the player's owned eyeshadows as color tiles under the localized eyeshadows title. A clear
 * tile comes first when one is selected, and an add tile comes last when the dialog is shown
 * inside a RoomView.
 */
package app.eyeshadow;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem;
import app.eyeshadow2.EyeshadowSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class EyeshadowScreen extends ListDialog {

    private CharacterSprite makeup;

    public EyeshadowScreen(App context, PetState gameData, AppView view,
                           Screen parent, CharacterSprite makeup) {
        super(context, gameData, view, parent, true, context.getString(R.string.eyeshadows));
        this.makeup = makeup;
    }

    /**
     * Rebuilds the tiles from gameData.pants on each call, so changes in selection or ownership
     * appear once reset runs again.
     */
    @Override
    public ArrayList reset() {
        ArrayList result = new ArrayList();
        if (gameData.pants.selected != null) result.add(new ClearEyeshadowButton(this, makeup));
        for (ShopItem i : (ArrayList<ShopItem>) gameData.pants.getOwned()) {
            // Owned items are cast to EyeshadowSlot, so getOwned must hold only such slots.
            result.add(new EyeshadowItem(this, (EyeshadowSlot) i, makeup));
        }
        if (view instanceof RoomView) result.add(new AddEyeshadowButton(this, makeup));
        return result;
    }
}
