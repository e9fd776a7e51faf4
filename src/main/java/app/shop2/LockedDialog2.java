/*
 * Dialog for a locked item that offers to wait or to unlock the item early for a fixed
 * getMaxCount() coins. With enough coins, unlocking clears the held item's lock, marks it
 * purchased, fires the PendingAction, records the coins as spent and leaves the dialog. With too
 * few coins it opens CoinsRequiredDialog for the shortfall and checks again when that dialog
 * reports back. The layout and the message text are built in hasGathered, which must run before
 * draw.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import me.pou.apq.App.IntCallback;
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

public class LockedDialog2 extends Screen {
    private WrappedText lockedText;
    private TextButton unlockButton;
    private OutlinedText title;
    private Sprite background;
    private TextButton waitButton;
    /**
     * The item to unlock, together with the callback to fire once it is unlocked.
     */
    private PendingAction holder;

    public LockedDialog2(App app, PetState gameData, AppView view, Screen parent, PendingAction item) {
        super(app, gameData, view, parent, true);
        holder = item;
        title = new OutlinedText(app.getResources().getString(R.string.locked)+"!",35,Color.WHITE,6,Color.RED,app.font,300*scale);
        title.setAlign(Paint.Align.CENTER);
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
        centerX = view.width/2;
        centerY = view.height/2;
        // The dialog is a square of the shorter screen side minus marginX on each side, centred on
        // screen; 1080x1920 with marginX 20 gives a 1040 box from x 20 to 1060 and y 440 to 1480.
        float minSize = (view.width<view.height)?view.width:view.height;
        float boxSize = minSize-(marginX*2);
        float halfSize = boxSize/2;
        left = centerX-halfSize;
        right = centerX+halfSize;
        top = centerY-halfSize;
        bottom = centerY+halfSize;
        title.setPosition(centerX,top+(marginY*5));
        // Every '#' in the text is replaced by the unlock price.
        lockedText = new WrappedText(app.getResources().getString(R.string.locked_text).replace("#",""+ShopItem2.getMaxCount()),
                right-left-(padding*2), Layout.Alignment.ALIGN_CENTER,35,Color.YELLOW,6, Color.BLACK,app.font);
        lockedText.setOffset(left+padding,title.textY+(40*scale));
        if(background!=null)
            background.teleportTo(left+padding,top+marginY);
        waitButton.setPosition(centerX-padding-waitButton.width,bottom-(marginY*3)-waitButton.height);
        unlockButton.setPosition(centerX+padding,waitButton.getTop());
    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        title.draw(g);
        lockedText.draw(g);
        if(background!=null)
            background.draw(g);
        waitButton.draw(g);
        unlockButton.draw(g);
    }

    @Override
    public void update(double dt) {

    }

    @Override
    public boolean onTouch(float x, float y) {
        int count = ShopItem2.getMaxCount();
        // Background is checked for null first, since it exists only when the dialog has a parent.
        if(background != null && background.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.showScreen(parent);
            return true;
        }else if(waitButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // With no parent, the dialog closes itself instead.
            if(parent!=null){
                view.showScreen(parent);
            }else{
                view.closeScreen();
            }
            return true;
        }else if(unlockButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            // If the item was unlocked elsewhere in the meantime, the dialog just closes without
            // charging.
            if(!holder.item.locked){
                view.closeScreen();
            }else if(gameData.coins.getBalance()>=count){
                unlockItem();
            }else{
                final Screen self = this;
                // Shortfall to show; a balance of 500 gives 1999-500 = 1499.
                int rest = count-gameData.coins.getBalance();
                view.showScreen(new CoinsRequiredDialog(app, gameData, view, this, rest, true, new IntCallback() {
                    @Override
                    public void onResult(int amount) {
                        // Runs when the coins dialog reports back and repeats the three checks
                        // against the current balance; if the player is still short, this dialog
                        // is shown again.
                        if(!holder.item.locked){
                            view.closeScreen();
                        }else if(gameData.coins.getBalance()>=ShopItem2.getMaxCount()){
                            unlockItem();
                        }else{
                            view.showScreen(self);
                        }
                    }
                }));
            }
            return true;
        }
        return false;
    }

    private void unlockItem() {
        // The locked check makes any second call do nothing, so the price is recorded as spent
        // only once per unlock.
        if(holder.item.locked){
            holder.item.locked = false;
            holder.item.purchased = true;
            holder.fire();
            // Charges the price by adding it to the coins' spent counter.
            gameData.coins.spent.add(ShopItem2.getMaxCount());
            if(view!=null)
                view.refreshCoins();
            app.musicPlayer.play(SoundPlayer.success);
            if(parent!=null){
                view.showScreen(parent);
            }else{
                view.closeScreen();
            }
        }
    }

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {

    }

    @Override
    public void onDrag(float dx, float dy) {

    }

    /**
     * Package-level access to the held action and to the unlock step, for code outside this class.
     */
    static PendingAction getHolder(LockedDialog2 dialog) {
        return dialog.holder;
    }

    static void performUnlock(LockedDialog2 dialog) {
        dialog.unlockItem();
    }
}
