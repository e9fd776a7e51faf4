/*
 * Shows a panel with one game's name, its localized description and a close button, then returns
 * to the screen that opened it. The constructor builds the title and the close sprite. hasGathered
 * sizes the panel around the wrapped description and places every widget. draw paints the base
 * panel, then the title, the description and the button.
 */
package me.pou.apq.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.WrappedText;
import app.games.GameType;
import app.audio.SoundPlayer;
import app.graphics.MiscUtils;
import app.game2.PetState;

public class GameDescriptionDialog extends Screen {
    private GameType game;

    private OutlinedText title;
    private WrappedText description;
    private Sprite closeButton;

    public GameDescriptionDialog(App app, PetState gameData, AppView view, Screen parent, GameType game) {
        super(app, gameData, view, parent, true);

        this.game = game;

        title = new OutlinedText(game.getName(), 35, Color.WHITE, 6, Color.BLACK, app.font, scale * 300);
        title.setAlign(Paint.Align.CENTER);

        closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {

    }

    @Override
    public void onDrag(float touchX, float touchY) {

    }

    @Override
    public void createChildren() {
    }

    @Override
    public void update(double deltaMs) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        if (closeButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            // Shows the parent screen given to the constructor again, such as the GameOverDialog
            // whose help button opened this one.
            view.setDialog(parent);

            return true;

        }
        else {


            return false;
        }
    }

    @Override
    public void hasGathered() {
        left = marginX;
        right = view.width - marginX;

        float totalWidth = right - left;

        // Built here rather than in the constructor because the wrap width depends on the view
        // width: view.width less marginX on each side, less padding on both sides.
        description = new WrappedText(app.getLocalizedName("game" + game.getId() + "_desc"), totalWidth - 2 * padding, Layout.Alignment.ALIGN_CENTER, 35, Color.YELLOW, 6, Color.BLACK, app.font);

        // Text height plus two vertical margins, plus fixed room for the title and close row; e.g.
        // scale 1, marginY 20 and 200 px of text give 200 + 40 + 60 + 50 = 350.
        float height = description.getHeight() + marginY * 2 + scale * 60 + scale * 50;

        // Keeps the panel within the area below topInset, less two margins.
        height = Math.min(height, (view.height - view.topInset) - marginX * 2);

        centerX = left + totalWidth * 0.5f;
        // With view height 800, topInset 50 and marginX 20, this is 50 + 710 / 2 = 405, so a 350
        // px panel spans 230 to 580.
        centerY = view.topInset + ((view.height - view.topInset) - marginX * 2) * 0.5f;

        top = centerY - height * 0.5f;
        bottom = centerY + height * 0.5f;

        title.setPosition(centerX, top + 50 * scale);
        closeButton.teleportTo(right - padding - closeButton.width, top + marginY);

        description.setOffset(left + padding, top + scale * 60 + marginY);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        title.draw(canvas);
        description.draw(canvas);
        closeButton.draw(canvas);
    }
}
