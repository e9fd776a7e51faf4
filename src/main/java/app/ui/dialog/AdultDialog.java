/*
 * Shows a square modal telling the player that something needs the adult potion. It has a close
 * button, a back button only when a parent screen exists, and a tappable potion label. hasGathered
 * works out the layout and also creates descriptionText, so it must run before draw, which
 * dereferences that field. Tapping the label switches the room view to room 3. It then either
 * calls use(7) on gameData.cleaners and closes, or opens a PotionScreen when no potion is held.
 */
package app.ui.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.inventory.AdultPotion;
import app.potions.PotionScreen;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;

public class AdultDialog extends Screen {
    private OutlinedText titleText;
    private WrappedText descriptionText;
    private Sprite backButton;
    private Sprite closeButton;
    private TextButton potionLabel;

    public AdultDialog(App app, PetState gameData, AppView view, Screen parent) {
        super(app, gameData, view, parent, true);
        titleText = new OutlinedText("Adult Only!", 35, 0xFFFFFFFF, 6, 0xFFFF0000, app.font);
        titleText.setAlign(Paint.Align.CENTER);

        // Without a parent there is nowhere to go back to, so backButton stays null and every
        // later use of it is null-checked.
        if (parent != null) {
            backButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
        }
        closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
        potionLabel = new TextButton("Adult Potion", 25, 0xFFCD3FCB, app.font);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        titleText.draw(canvas);
        // descriptionText is null until hasGathered has run.
        descriptionText.draw(canvas);
        if (backButton != null) {
            backButton.draw(canvas);
        }
        closeButton.draw(canvas);
        potionLabel.draw(canvas);
    }

    /**
     * Does nothing, because all positions are computed in hasGathered.
     */
    @Override
    public void onResize(float startX, float startY, float x, float y) {
    }

    @Override
    public boolean onTouch(float x, float y) {
        // Touches are checked in this order: close, then back, then the potion label. The first
        // hit handles the touch and returns true, and false means nothing here was hit.
        if (closeButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.closeScreen();
            return true;
        }
        if (backButton != null) {
            if (backButton.pressAt(x, y, false)) {
                app.musicPlayer.play(SoundPlayer.click);
                view.open(parent);
                return true;
            }
        }
        if (potionLabel.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            ((RoomView) view).changeRoom(3);
            AdultPotion adultPotion = (AdultPotion) gameData.potions.getById(7);
            // The potion with id 7 is cast to AdultPotion, so that id must map to that type.
            if (adultPotion.getCount() > 0) {
                gameData.cleaners.use(7);
                ((RoomView) view).updateShelfLabel();
                view.closeScreen();
            } else {
                // Passing this as the parent lets the potion screen's back button return here.
                view.open(new PotionScreen(app, gameData, view, this));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDrag(float deltaX, float deltaY) {

    }

    @Override
    public void createChildren() {
    }

    @Override
    public void update(double interval) {
    }

    @Override
    public void hasGathered() {
        centerX = view.width / 2f;
        centerY = view.height / 2f;
        // Square dialog sized from the smaller screen side
        float halfSize = ((view.width < view.height ? view.width : view.height) - marginX * 2) / 2f;
        left = centerX - halfSize;
        right = centerX + halfSize;
        top = centerY - halfSize;
        bottom = centerY + halfSize;

        titleText.setPosition(centerX, top + 5 * marginY);
        if (backButton != null) {
            backButton.teleportTo(left + padding, top + marginY);
        }
        closeButton.teleportTo(right - padding - closeButton.width, top + marginY);
        // The label is centred horizontally and sits 30 scaled units above the bottom edge.
        potionLabel.setPosition(centerX - potionLabel.width / 2f, bottom - 30 * scale - potionLabel.height);

        float maxWidth = right - left - 2 * padding;
        // The text is two string resources joined by a space, and it is rebuilt on every call.
        String description = app.getResources().getString(R.string.adult_needs) + " " + app.getResources().getString(R.string.adult_use);
        descriptionText = new WrappedText(description, maxWidth, Layout.Alignment.ALIGN_CENTER, 35, 0xFFFFFF00, 6, 0xFF000000, app.font);
        // This centres the text between y = top + 60·scale and the label's top. With top 300,
        // scale 1, a label top of 900 and a text height of 100, the midpoint is 630 and the offset
        // is 580.
        descriptionText.setOffset(
                left + padding,
                top + 60 * scale + (potionLabel.getTop() - (top + 60 * scale)) / 2f - descriptionText.getHeight() / 2f
        );
    }
}
