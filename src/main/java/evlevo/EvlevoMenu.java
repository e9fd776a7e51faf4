/*
 * Builds the root beard list from the saved collection's catalog, so the shapes shown follow
 * whatever root groups that catalog returns.
 */
package evlevo;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * Root evlevo menu: an optional remove row followed by one row per shape.
 */
public class EvlevoMenu extends ListDialog {

    private boolean removable;
    private CharacterSprite pou;

    public EvlevoMenu(App app, PetState gameData, AppView view, Screen parent, boolean removable, CharacterSprite pou) {
        super(app, gameData, view, parent, true, app.getString(R.string.evlevo));
        this.removable = removable;
        this.pou = pou;
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();
        // The remove row appears only when removal is allowed and a beard is currently selected.
        if(removable && gameData.tattoos.selected != null) items.add(new RemoveBeardButton(this, pou));
        ArrayList groups = gameData.tattoos.game.getRootGroups();
        for(ItemGroup group : (ArrayList<ItemGroup>)groups) {
            // The cast requires each root group to be a BeardStyle, which EvlevoCatalog returns.
            items.add(new BeardStyleButton(this, (BeardStyle)group, pou));
        }
        return items;
    }
}
