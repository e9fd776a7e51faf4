/*
 * A modal message box with a title, wrapped body text, a close icon and a single OK button. The
 * constructor builds only the title, icon and button. The body and every position are created in
 * hasGathered, so draw needs hasGathered to have run; until then bodyText is null. The close icon
 * returns to the parent screen, or closes the screen when there is no parent. The OK button passes
 * control to the listener's onDone.
 */
package app.ui2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.callback.Callback;

public class Dialog2 extends Screen {
    private Callback listener;
    private String message;
    private Sprite closeIcon;
    private OutlinedText titleLabel;
    private WrappedText bodyText;
    private TextButton okButton;

    public Dialog2(App app, PetState gameData, AppView view, Screen parent, String title, String message, String ok, Callback listener) {
        super(app, gameData, view, parent, true);
        this.message = message;
        this.listener = listener;

        titleLabel = new OutlinedText(title, 35, 0xffffffff, 6, 0xff000000, app.font, 300 * scale);
        titleLabel.setAlign(Paint.Align.CENTER);

        closeIcon = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
        okButton = new TextButton(ok, 25, 0xff00ff00, app.font);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        closeIcon.draw(canvas);
        titleLabel.draw(canvas);
        bodyText.draw(canvas);
        okButton.draw(canvas);
    }

    @Override
    public void update(double dt) {
    }

    @Override
    public void hasGathered() {
        left = marginX;
        right = view.width - marginX;
        float width = right - left;

        // The body wraps to the dialog width minus the padding on each side.
        bodyText = new WrappedText(message, width - padding * 2, Layout.Alignment.ALIGN_CENTER, 35, 0xffffff00, 6, 0xff000000, app.font);
        float contentHeight = bodyText.getHeight() + marginY * 2;
        float titleHeight = 60 * scale;
        float buttonHeight = 70 * scale;
        // The height is capped to the space below the top inset. marginX is 0 from Screen, so the
        // cap is the full remaining height.
        float maxHeight = view.height - view.topInset - marginX * 2;
        // Example at scale 1: a 200-unit body gives contentHeight 220, and 60 + 220 + 70 = 350,
        // which is used whenever maxHeight exceeds it.
        float height = Math.min(titleHeight + contentHeight + buttonHeight, maxHeight);

        centerX = left + width / 2;
        // The dialog is centred in the whole area below the inset, not on its own content, so
        // short dialogs float in the middle of that area.
        centerY = view.topInset + maxHeight / 2;
        top = centerY - height / 2;
        bottom = centerY + height / 2;

        titleLabel.setMaxWidth(width - 160 * scale);
        titleLabel.setPosition(centerX, top + 50 * scale);

        closeIcon.teleportTo(right - padding - closeIcon.width, top + marginY);
        bodyText.setOffset(left + padding, top + titleHeight + marginY);
        // The OK button's bottom edge sits marginY above the dialog's bottom edge.
        okButton.setPosition(centerX - okButton.width / 2, bottom - marginY - okButton.height);
    }

    @Override
    public void onResize(float screenW, float screenH, float insetH, float insetV) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        // The close icon is checked before the OK button, so a point over both goes to close. A
        // touch on neither returns false.
        if (closeIcon.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            if (parent != null)
                view.showScreen(parent);
            else
                view.closeScreen();
            return true;
        }

        if (okButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            listener.onDone();
            return true;
        }
        return false;
    }

    @Override
    public void onDrag(float x, float y) {
    }

    @Override
    public void createChildren() {
    }
}
