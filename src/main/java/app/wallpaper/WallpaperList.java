/*
 * Lists the wallpapers of one category as WallpaperItem rows. reset builds every row first and
 * then starts a thread that loads each row's bitmap shader, so the list can show before the images
 * finish loading.
 */
package app.wallpaper;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class WallpaperList extends ListDialog {

    private int category;

    public WallpaperList(App app, PetState gameData, AppView view, Screen parent, int category) {
        super(app, gameData, view, parent, true,
                app.getLocalizedName(Wallpaper.getCategoryName(category)));
        this.category = category;
    }

    @Override
    public ArrayList reset() {

        final ArrayList<Widget> list = new ArrayList<Widget>();
        // The category passed to the constructor filters which wallpapers the rows come from.
        ArrayList<Wallpaper> walls = gameData.wallpapers.getByCategory(category);

        // Only building the rows and starting the thread run inside this try. Work done later
        // inside the thread is outside it.
        try {
            // generate button list
            int count = walls.size();

            for (int i = 0; i < count; i++) {
                Wallpaper wallpaper = walls.get(i);
                list.add(new WallpaperItem(this, wallpaper));
            }

            // load shaders in background thread
            new Thread() {
                public void run() {
                    // Every element is a WallpaperItem, because the loop above adds nothing else,
                    // so the cast holds.
                    for (Widget widget : list) {
                        ((WallpaperItem) widget).loadShader();
                    }
                }
            }.start();

        } catch (OutOfMemoryError e) {
            // If memory runs out, the screen closes and the rows built so far are still returned.
            app.showToastAsync("Oups, not enough memory! Try again");
            view.closeCurrentScreen();
        }
        return list;
    }
}
