/*
 * Button that previews one numbered palette as a row of eight equal-width opaque stripes and, when
 * tapped, makes that palette the app's game colors. After storing the index in app.gameColors it
 * runs ColorPalettes.changeListener if one is set. It then shows the parent dialog's own parent
 * screen, refreshing that screen's last item when it is a SettingsDialog, or goes back when there
 * is no such screen.
 */
package app.menu.gamecolor;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.callback.Callback;
import me.pou.apq.App;
import me.pou.apq.game.ColorPalettes;
import ui.settings.SettingsDialog;

public class ColorSetButton extends Widget {
    private int colorCount;
    private Paint[] paints;
    private float cellWidth;
    private int colorSet;

    public ColorSetButton(ListDialog menu, int index) {
        super(menu, 440F, 100F);
        colorSet = index;
        colorCount = 8;
        // Only the first eight entries are read, so each palette needs at least eight.
        int[] colors = ColorPalettes.paletteFor(index);
        paints = new Paint[colorCount];
        for (int i = 0; i < colorCount; i++) {
            Paint p = new Paint();
            // Makes each color opaque, as in the grid preview.
            p.setColor(colors[i] | 0xff000000);
            paints[i] = p;
        }
        // The stripes split the width evenly; a width of 440 gives stripes 55 wide.
        cellWidth = width / (float) colorCount;
    }

    @Override
    public void update(double timeDelta) {
    }

    @Override
    public void draw(Canvas g) {
        for (int i = 0; i < colorCount; i++) {
            float x = cellWidth * i;
            g.drawRect(x, 0F, x + cellWidth, height, paints[i]);
        }
    }

    @Override
    public void onTap(float f, float f1) {
        App app = this.app;
        app.musicPlayer.play(SoundPlayer.click);
        app.gameColors = colorSet;
        Callback callback = ColorPalettes.changeListener;
        if (callback != null)
            callback.onDone();

        Screen parentDialog = parent.parent;
        if (parentDialog != null) {
            view.showScreen(parentDialog);
            if (parentDialog instanceof SettingsDialog)
                ((SettingsDialog) parentDialog).refreshLastItem();
        } else
            view.goBack();
    }
}
