/*
 * Draws a category tile from the image wallpapers/c<category>.png with the category's localized
 * title on top. A tap plays a click and pushes a WallpaperList for that category.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.ui3.OutlinedText;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;

import me.pou.apq.App;

public class WallpaperCategoryButton extends SpriteWidget {

    private OutlinedText titleLabel;
    private int categoryId;

    public WallpaperCategoryButton(ListDialog parent, int category) {
        super(parent, 440, 100, MiscUtils.loadAssetBitmap(
                "wallpapers/c" + category + ".png"), false);

        categoryId = category;

        titleLabel = new OutlinedText(App.getStringByName(Wallpaper.getCategoryName(category)),
                50, -1, 8, Color.BLACK, parent.app.font, 400 * scale);

        // The label sits 20 scaled units from the left edge, a little below the vertical middle of
        // the tile.
        titleLabel.setPosition(20 * scale, height / 2f + 18 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The label is drawn after the tile image so it stays on top.
        titleLabel.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushView(new WallpaperList(app, gameData, view, parent, categoryId));
    }
}
