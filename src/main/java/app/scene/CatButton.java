/*
 * A list entry that shows a category image with that category's localized name drawn over it.
 * Tapping it plays a click and replaces the current screen with the level list for the stored
 * category index.
 */
package app.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;
import app.ui3.OutlinedText;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class CatButton extends SpriteWidget {

    private OutlinedText label;
    private int catIndex;

    public CatButton(ListDialog parent, int catIndex) {
        // The bitmap path is built from the index, so index 2 loads scenes/cat2.png.
        super(parent, 440, 110, MiscUtils.loadAssetBitmap("scenes/cat" + catIndex + ".png"), false);
        this.catIndex = catIndex;

        this.label = new OutlinedText(App.getStringByName(SceneLevel.sceneFolder(catIndex)), 50f, Color.WHITE,
                8f, Color.BLACK, parent.app.font, scale * 400f);
        // The label starts 20 scaled units from the left, with its baseline 18 scaled units below
        // the vertical centre of the row.
        label.setPosition(20f * scale, height / 2f + 18 * scale);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        label.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.setScreen(new SceneLevelList(app, gameData, (OutsideView) view, parent, catIndex));
    }
}
