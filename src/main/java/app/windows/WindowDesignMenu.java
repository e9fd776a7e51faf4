/*
 * Dialog with one WindowDesignButton for each root group of the windows catalog. It returns its
 * list at once and loads the button images on a separate thread.
 */
package app.windows;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class WindowDesignMenu extends ListDialog {
    private Ground holder;

    public WindowDesignMenu(App app,
                            PetState gameData,
                            AppView view,
                            Screen parent,
                            Ground holder) {
        super(app, gameData, view, parent, true, app.getString(R.string.select_design));
        this.holder = holder;
    }

    @Override
    public ArrayList reset() {
        ArrayList designs = new ArrayList();
        // The cast requires every root group to be a WindowGroup.
        for (ItemGroup group : (ArrayList<ItemGroup>) gameData.scarves.game.getRootGroups()) {
            designs.add(new WindowDesignButton(this, (WindowGroup) group, holder));
        }
        // This is the same list under a final name, so the anonymous thread can reach it.
        final ArrayList copy = designs;
        // preview bitmaps are loaded in the background
        new Thread() {
            @Override
            public void run() {
                for (Widget designButton : (ArrayList<Widget>) copy) {
                    WindowDesignButton windowDesignButton = (WindowDesignButton) designButton;
                    windowDesignButton.refreshImage();
                }
            }
        }.start();
        return designs;
    }
}
