/*
 * Dialog whose four labels show the level, progress to the next level, size stage and growth
 * percentage above a list of menu entries. reset picks the entries from showExtras, the current
 * view type and the App flags. getCost sets the title and asks for a banner ad. When the banner
 * callback reports true, hasGathered reruns the layout so the list leaves room for the banner.
 * clearReceived clears the banner.
 */
package app.phonemenu;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameView;
import me.pou.apartment.room.RoomView;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui3.OutlinedText;

public class InfoScreen extends ListDialog {
    private OutlinedText levelText;
    private OutlinedText nextLevelText;
    private OutlinedText percentText;
    private OutlinedText sizeText;
    /**
     * Fixed in the constructor. When false, the list shrinks to achievements, settings, go home,
     * and friends where the age gate allows it.
     */
    private boolean showExtras;

    /**
     * Reruns the layout only when the banner loader reports true; false keeps the current layout.
     */
    private void reloadAfterHomeDialogs(boolean z) {
        if (z) {
            hasGathered();
        }
    }

    @Override
    protected ArrayList reset() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new AchievementsItem(this));
        // Photos is left out inside a GameView, even in the full menu.
        if (this.showExtras && !(this.view instanceof GameView)) {
            arrayList.add(new PhotosItem(this));
        }
        arrayList.add(new SettingsItem(this));
        if (this.showExtras) {
            arrayList.add(new GamesItem(this));
        }
        // Friends depends only on the age gate, not on showExtras.
        if (!App.needsAgeGate) {
            arrayList.add(new FriendsItem(this));
        }
        if (this.showExtras) {
            if (!App.needsAgeGate) {
                arrayList.add(new AccountItem(this));
            }
            if (this.view instanceof RoomView) {
                arrayList.add(new GoOutsideItem(this));
            } else {
                arrayList.add(new GoHomeItem(this));
            }
            // The web links appear only when App.canUseSensors is false. The last three also need
            // App.isUnder12User to be false.
            if (!App.canUseSensors) {
                arrayList.add(new HelpItem(this));
                arrayList.add(new PrivacyItem(this));
                if (!App.isUnder12User) {
                    arrayList.add(new FacebookItem(this));
                    arrayList.add(new InstagramItem(this));
                    arrayList.add(new TwitterItem(this));
                }
            }
        } else {
            arrayList.add(new GoHomeItem(this));
        }
        return arrayList;
    }

    @Override
    public void draw(Canvas canvas) {
        // The labels are drawn after the base dialog, so they appear over it.
        super.draw(canvas);
        this.levelText.draw(canvas);
        this.nextLevelText.draw(canvas);
        this.sizeText.draw(canvas);
        this.percentText.draw(canvas);
    }

    @Override
    public void clearReceived() {
        super.clearReceived();
        this.app.clearBannerAsync();
    }

    @Override
    public void getCost() {
        if (this.showExtras) {
            // An empty nickname gives a localized default followed by " !".
            this.title.setText(this.app.nickname.equals("") ? App.getStringOrEmpty(R.string.pou) + " !" : this.app.nickname);
        }
        super.getCost();
        final InfoScreen infoScreen = this;
        // The callback may rerun hasGathered later, after super.getCost has laid out the list.
        this.app.loadBannerAdIfAllowed(App.DialogType.HomeDialogs, z -> infoScreen.reloadAfterHomeDialogs(z));
    }

    @Override
    public void hasGathered() {
        // Set before super.hasGathered so the base layout sees it. With a banner the gap is
        // marginY plus the banner height; without one it is 0.
        this.itemMargin = this.app.hasBannerAd() ? this.marginY + this.app.getBannerHeight() : 0.0f;
        super.hasGathered();
        // levelText sits one padding in from the left and 110 scaled units below the top. The
        // next-level line is 30 units below it. The size pair mirrors both lines against the right
        // edge.
        this.levelText.setPosition(this.left + this.padding, this.top + (this.scale * 110.0f));
        OutlinedText outlinedText = this.nextLevelText;
        OutlinedText outlinedText2 = this.levelText;
        outlinedText.setPosition(outlinedText2.textX, outlinedText2.textY + (this.scale * 30.0f));
        this.sizeText.setPosition(this.right - this.padding, this.levelText.textY);
        OutlinedText outlinedText3 = this.percentText;
        OutlinedText outlinedText4 = this.sizeText;
        outlinedText3.setPosition(outlinedText4.textX, this.levelText.textY + (this.scale * 30.0f));
    }

    public InfoScreen(App app, PetState petState, AppView appView, Screen screen) {
        super(app, petState, appView, screen, true, App.getStringOrEmpty(R.string.info));
        // the full menu is hidden for a signed-in account that is loaded and not flagged
        boolean z = true;
        if (!app.serverClient.session.equals("") && petState.listener != null && !petState.listener.showFrame) {
            z = false;
        }
        this.showExtras = z;
        this.margin = this.scale * 80.0f;
        int level = petState.getLevel();
        String str = "";
        this.levelText = new OutlinedText(App.getStringOrEmpty(R.string.level) + " " + level, 35.0f, -1, 6.0f, -16777216, app.font, this.scale * 220.0f);
        int xpForLevel = petState.getXpForLevel();
        // Share of xpForLevel not yet covered by xp, as a whole percent. For example, xpForLevel
        // 200 and xp 50 give (150 / 200) * 100 = 75.
        int i = ((int) ((((float) (xpForLevel - petState.xp)) / ((float) xpForLevel)) * 100.0f));
        // When level equals PetState.levelTable.get(), the max-level text replaces the percentage.
        this.nextLevelText = new OutlinedText(level == PetState.levelTable.get() ? App.getStringOrEmpty(R.string.max_level_reached) : App.getStringOrEmpty(R.string.next_level) + ": " + i + "%", 24.0f, -16777216, 0.0f, 0, app.font, this.scale * 220.0f);
        int sizeTier = petState.getSizeTier();
        // Size tier 1 shows baby, tier 2 shows child, and every other tier shows adult.
        this.sizeText = new OutlinedText(App.getStringOrEmpty(R.string.size) + ": " + App.getStringOrEmpty(sizeTier != 1 ? sizeTier != 2 ? R.string.adult : R.string.child : R.string.baby), 35.0f, -1, 6.0f, -16777216, app.font, this.scale * 220.0f);
        this.sizeText.setAlign(Paint.Align.RIGHT);
        // Maps size to a percent. Size 0.75 gives (0.75 - 0.5) * 200 = 50, shown with the adult
        // word. Size 1.0 gives exactly 100, which leaves the label empty.
        int i2 = (int) ((petState.size - 0.5f) * 200.0f);
        this.percentText = new OutlinedText(i2 != 100 ? i2 + "% " + App.getStringOrEmpty(R.string.adult) : str, 24.0f, -16777216, 0.0f, 0, app.font, this.scale * 220.0f);
        this.percentText.setAlign(Paint.Align.RIGHT);
    }
}
