/*
 * List dialog titled with the eye colors string. Its reset builds one ColorSwatchItem per item in
 * gameData.hats, in that list's order, and appends a PlayerOutfitButton only when the hosting view
 * is a RoomView.
 */
package app.menu.eyecolor;

import java.util.ArrayList;

import app.eyecolors.EyeColorOption;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class EyeColorsScreen extends ListDialog {
    private CharacterSprite player;

    public EyeColorsScreen(App app, PetState state, AppView view, Screen parent,
                           CharacterSprite player) {
        super(app, state, view, parent, true, app.getString(R.string.eye_colors));
        this.player = player;
    }

    @Override
    public ArrayList reset() {
        ArrayList widgets = new ArrayList<>();
        // The cast needs every hats item to be an EyeColorOption; any other ShopItem throws
        // ClassCastException here.
        for (ShopItem shopItem : (ArrayList<ShopItem>) gameData.hats.getItems())
            widgets.add(new ColorSwatchItem(this, (EyeColorOption) shopItem, player));

        if (view instanceof RoomView)
            widgets.add(new PlayerOutfitButton(this, player));
        return widgets;
    }
}
