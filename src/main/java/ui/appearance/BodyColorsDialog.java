/*
 * List dialog that offers one preview button per body-color item, plus an extra outfit entry in
 * room views; every button shares the CharacterSprite given at construction.
 */
package ui.appearance;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

import app.bodycolor.BodyColorItem;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;

public class BodyColorsDialog extends ListDialog
    {
    private CharacterSprite outfit;


    public BodyColorsDialog(App app, PetState pet, AppView view, Screen parent, CharacterSprite outfit)
        {
        super(app, pet, view, parent, true, app.getString(R.string.body_colors));
        this.outfit = outfit;
        }


    @Override
    public ArrayList reset()
        {
        ArrayList items = new ArrayList();

        // Every item in gameData.hairstyles must be a BodyColorItem or the cast throws; an empty
        // collection leaves the list with at most the outfit button.
        for(ShopItem item : (ArrayList<ShopItem>)gameData.hairstyles.getItems())
            items.add(new CharacterPreviewButton(this, (BodyColorItem)item, outfit));

        if(view instanceof RoomView) items.add(new OutfitButton(this, outfit));

        return items;
        }

    }
