/*
 * A list dialog that shows one page's scene levels as LevelButton rows, titled with that page's
 * localized folder name. reset builds the rows, adds a CatButton leading to page 2 when page 1 is
 * shown, and starts a thread that loads each row's preview.
 */
package app.scene;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class SceneLevelList extends ListDialog {

    private int sceneType;

    public SceneLevelList(App app, PetState gameData, OutsideView view, Screen parent, int sceneType) {
        super(app, gameData, view, parent, true, app.getLocalizedName(SceneLevel.sceneFolder(sceneType)));
        this.sceneType = sceneType;
    }

    @Override
    public ArrayList reset() {
        final ArrayList items = new ArrayList();

        for (ShopItem2 item : (ArrayList<ShopItem2>) gameData.scenes.filterByType(sceneType)) {
            items.add(new LevelButton(this, (SceneLevel) item));
        }

        // Only page 1 gets a link onward to page 2, so the page 2 list has no further category
        // entry.
        if (sceneType == 1)
            items.add(new CatButton(this, 2));

        // Preview bitmaps are loaded off the UI thread
        new Thread() {
            @Override
            public void run() {
                // The list is returned before this loop finishes, so rows can be shown before
                // loadIcon gives them a preview; CatButton entries are skipped.
                for (Object item : items) {
                    if (item instanceof LevelButton) {
                        LevelButton button = (LevelButton) item;
                        button.loadIcon();
                    }
                }
            }
        }.start();

        return items;
    }
}
