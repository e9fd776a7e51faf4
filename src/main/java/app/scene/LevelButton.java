/*
 * Draws one scene level as a list row: a preview image behind the title, plus an icon and short
 * text showing whether the level is locked, costs coins, costs cash or is owned. Tapping a locked
 * level opens a locked-item dialog whose completion callback rebuilds those labels. Tapping any
 * other level opens the play dialog. The preview bitmap starts empty and is filled in later
 * through loadIcon.
 */
package app.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class LevelButton extends Widget {

    private Sprite background;
    private SceneLevel level;
    private OutlinedText titleLabel;
    private OutlinedText statusLabel;
    private Sprite levelIcon;

    public LevelButton(ListDialog parent, SceneLevel level) {
        super(parent, 440f, 140f);
        this.level = level;

        // Starts with no bitmap; loadIcon supplies the preview after construction.
        this.background = new Sprite(null);
        this.titleLabel = new OutlinedText(level.getTitle(), 40f, Color.WHITE,
                8f, Color.BLACK, parent.app.font);
        titleLabel.setPosition(20f * scale, height / 2f - 10f * scale);

        // This must run in the constructor because draw uses levelIcon and statusLabel, and only
        // updateLabels creates them.
        updateLabels();
    }

    @Override
    public void update(double dt) {

    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn first so the title, icon and status text appear over the
        // preview.
        background.draw(canvas);
        titleLabel.draw(canvas);
        levelIcon.draw(canvas);
        statusLabel.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        if (level.locked) {
            view.setScreen(new LockedDialog2(app, gameData, view, parent,
                    new PendingAction(level, new ItemCallback() {
                        @Override
                        public void onComplete() {
                            // Rebuilds the icon and status text so the row shows the new lock or
                            // ownership state.
                            updateLabels();
                        }
                    }))
            );
        } else {
            view.setScreen(new LevelPlayAction(app, gameData, (OutsideView) app.currentView,
                    parent, level));
        }
    }

    /**
     * SceneLevelList calls this from its loader thread; it sets the preview and centres it in the
     * row.
     */
    public void loadIcon() {
        background.setBitmap(level.loadPreview(app));
        background.setPosition(width / 2.0f, height / 2.0f);
    }

    public void updateLabels() {
        // The owned icon is shown when getLevel() is above zero or coinCost is zero. Otherwise the
        // lock, coin or cash case is chosen in that order, so a negative coinCost falls through to
        // the cash price string.
        if (level.getLevel() <= 0 && level.coinCost.get() != 0) {
            if (level.locked) {
                levelIcon = new Sprite(ShopItemList.lockIcon());

                // A requirement above levelTable's value shows the special text. Otherwise the
                // text is the level word plus the number, e.g. requirement 15 gives the level
                // string followed by " 15". Levels that SceneManager gives levelTable + 1
                // therefore show the special text while that value is unchanged.
                statusLabel = new OutlinedText( level.levelRequirement.get() > PetState.levelTable.get() ?
                        App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + level.levelRequirement.get(),
                        25f, Color.WHITE, 4f, Color.BLACK, app.font);
            } else if (level.coinCost.get() > 0) {
                levelIcon = new Sprite(ShopItemList.coinIcon());
                statusLabel = new OutlinedText("" + level.coinCost.get(), 25f, Color.WHITE,
                        4f, Color.BLACK, app.font);
            } else {
                levelIcon = new Sprite(ShopItemList.cashIcon());
                statusLabel = new OutlinedText(level.price, 25f, Color.WHITE,
                        4f, Color.BLACK, app.font);
            }
        } else {
            levelIcon = new Sprite(ShopItemList.ownedIcon());
            statusLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 25f, Color.WHITE,
                    4f, Color.BLACK, app.font);
        }

        // The icon is anchored 20 scaled units below the title's text origin, and the status text
        // sits 5 scaled units to the icon's right, near its bottom edge.
        levelIcon.teleportTo(titleLabel.textX, titleLabel.textY + 20 * scale);
        statusLabel.setPosition(levelIcon.x + levelIcon.width + 5 * scale,
                levelIcon.y + levelIcon.height - 2 * scale);
    }
}
