/*
 * Screen shown when a collection item is held back by its level. hasGathered lays out a centred
 * square from the screen size and builds the price text, and draw paints it. onTouch routes taps:
 * the background and the wait button go back. The unlock button leaves at once if the lock is
 * already gone, else hands payment to the item's payUnlock, which on success closes the dialog and
 * then runs callback.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.callback.Callback;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * LockedDialog2 for a collection item: offers to lift the level lock early through the item's
 * payUnlock, or to wait. callback runs once the item is unlocked.
 */
public class LockedDialog extends Screen {
    private ShopItem item;
    private Callback callback;
    private WrappedText lockedText;
    private TextButton unlockButton;
    private OutlinedText title;
    private Sprite background;
    private TextButton waitButton;

    public LockedDialog(App app, PetState gameData, AppView view, Screen parent, ShopItem item, Callback callback) {
        super(app, gameData, view, parent, true);
        this.item = item;
        this.callback = callback;
        title = new OutlinedText(app.getResources().getString(R.string.locked)+"!",35,Color.WHITE,6,Color.RED,app.font,300*scale);
        title.setAlign(Paint.Align.CENTER);
        // The background picture exists only when there is a parent, since tapping it sets the
        // parent screen.
        if(parent!=null) {
            background = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
        }
        waitButton = new TextButton(App.getStringOrEmpty(R.string.wait_button), 25, Color.YELLOW, app.font, 210 * scale);
        unlockButton = new TextButton(App.getStringOrEmpty(R.string.unlock_button), 25, Color.GREEN, app.font, 210 * scale);
    }

    @Override
    public void createChildren() {

    }

    @Override
    public void hasGathered() {
        // The square's side is the shorter screen edge less marginX on each side. For example, a
        // 1080 by 1920 screen with marginX 40 gives left 40, right 1040, top 460 and bottom 1460.
        centerX = view.screenWidth/2;
        centerY = view.screenHeight/2;
        float minSize = Math.min(view.screenWidth, view.screenHeight);
        float halfSize = (minSize-(marginX*2))/2;
        left = centerX-halfSize;
        right = centerX+halfSize;
        top = centerY-halfSize;
        bottom = centerY+halfSize;
        title.setPosition(centerX,top+(marginY*5));
        // The text is rebuilt on each layout with the current unlock price in place of "#",
        // wrapped to the square's width less padding on both sides.
        lockedText = new WrappedText(app.getResources().getString(R.string.locked_text).replace("#",""+ShopUnlock.getPrice()),
                right-left-(padding*2), Layout.Alignment.ALIGN_CENTER,35,Color.YELLOW,6, Color.BLACK,app.font);
        lockedText.setOffset(left+padding,title.textY+(40*scale));
        if(background!=null)
            background.teleportTo(left+padding,top+marginY);
        // The buttons sit side by side, split at the centre with padding either side, three
        // margins above the bottom; unlock copies wait's top.
        waitButton.setPosition(centerX-padding-waitButton.width,bottom-(marginY*3)-waitButton.height);
        unlockButton.setPosition(centerX+padding,waitButton.getTop());
    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        title.draw(g);
        // lockedText exists only after hasGathered has run, so layout must happen before the first
        // draw.
        lockedText.draw(g);
        if(background!=null)
            background.draw(g);
        waitButton.draw(g);
        unlockButton.draw(g);
    }

    @Override
    public void update(double dt) {

    }

    /**
     * Returns to parent when there is one, else closes this screen, so the dialog works both over
     * another screen and on its own.
     */
    private void leave() {
        if(parent!=null){
            view.setScreen(parent);
        }else{
            view.closeCurrentScreen();
        }
    }

    @Override
    public boolean onTouch(float x, float y) {
        if(background != null && background.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.setScreen(parent);
            return true;
        }else if(waitButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            leave();
            return true;
        }else if(unlockButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // Unlocked some other way while this dialog was open: nothing is charged.
            if(!item.isLevelLocked(gameData)){
                leave();
            }else{
                // When coins are short, payUnlock shows the coins screen instead, and neither
                // leave nor callback runs.
                item.payUnlock(app, gameData, view, this, new Callback() {
                    @Override
                    public void onDone() {
                        // The dialog is left before callback runs, so a screen that callback sets
                        // replaces the parent.
                        leave();
                        callback.onDone();
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {

    }

    @Override
    public void onDrag(float dx, float dy) {

    }
}
