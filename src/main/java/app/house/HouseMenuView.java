/*
 * Dialog titled with the house string that lists four customisation buttons, in this order: roofs,
 * wallpaper, doors and windows.
 */
package app.house;

import java.util.ArrayList;

import doors.DoorsButton;
import app.game2.PetState;
import roofs.RoofsButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.wallpaper.WallpaperButton;
import app.windows.WindowsButton;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;
import me.pou.apq.outside.OutsideView;

public class HouseMenuView extends ListDialog {

    public HouseMenuView(App app, PetState petState, AppView view, Screen screen) {
        super(app, petState, view, screen, true, app.getString(R.string.house));
    }

    @Override
    protected ArrayList reset() {
        // reset needs the view to be an OutsideView, because the cast has no check; its starButton
        // ground object is handed to both the doors and the windows buttons.
        Ground ground = ((OutsideView)view).starButton;
        ArrayList items = new ArrayList();
        items.add(new RoofsButton(this));
        items.add(new WallpaperButton(this));
        items.add(new DoorsButton(this, ground));
        items.add(new WindowsButton(this, ground));
        return items;
    }

}
