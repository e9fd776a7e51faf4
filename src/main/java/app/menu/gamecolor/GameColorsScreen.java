/*
 * Settings row labeled with the game colors string that shows the selected palette as a three by
 * three grid beside its text and opens SelectColorsScreen when tapped. applyColors reads
 * app.gameColors only from the constructor, so the grid keeps the palette that was current when
 * the row was built.
 */
package app.menu.gamecolor;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;
import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.game.ColorPalettes;

public class GameColorsScreen extends TextImageWidget {
    private int colorCount = 9;
    private Paint[] paints;
    private float startX, startY, cellSize;

    public GameColorsScreen(ListDialog menu) {
        super(menu, 440, 100, App.getStringOrEmpty(R.string.game_colors), null, true);
        paints = new Paint[colorCount];
        for (int i = 0; i < colorCount; i++)
            paints[i] = new Paint();

        // The grid starts 69 scaled units left of the right edge; three 18-unit cells take 54 of
        // those, leaving a 15-unit margin.
        startX = width - 69F * scale;
        startY = 23F * scale;
        cellSize = 18F * scale;
        applyColors();
    }

    private void applyColors() {
        int[] colors = ColorPalettes.paletteFor(app.gameColors);
        for (int i = 0; i < colorCount; i++) {
            int color = colors[i];
            // The palette holds 0xRRGGBB with no alpha byte; setting all alpha bits makes it opaque.
            paints[i].setColor(color | 0xff000000);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        float x = startX;
        float y = startY;
        for (int i = 0; i < colorCount; i++) {
            canvas.drawRect(x, y, x + cellSize, y + cellSize, paints[i]);
            // Wrapping after cells 2 and 5 gives rows of cells 0 to 2, 3 to 5 and 6 to 8.
            if (i == 2 || i == 5) {
                x = startX;
                y += cellSize;
            } else {
                x += cellSize;
            }
        }
    }

    @Override
    public void onTap(float f, float f1) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showScreen(new SelectColorsScreen(app, gameData, view, parent));
    }
}
