/*
 * Tells the player they are short of coins, with a message naming the shortfall and two buttons:
 * one opens the game list and one opens CoinsDialog. The constructor builds the title, the buttons
 * and, only when a parent exists, the background sprite. hasGathered then lays these out and
 * builds the message, so it must run before draw. onTouch sends the player back to the parent, to
 * GameSelectList or to CoinsDialog, and passes this dialog as the parent of the last two.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;

import app.audio.SoundPlayer;
import app.coins.CoinsDialog;
import me.pou.apq.App.IntCallback;
import app.game2.PetState;
import app.games.GameSelectList;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.ui3.TextButton;
import app.ui3.WrappedText;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class CoinsRequiredDialog extends Screen {
    /**
     * Never invoked here; it is only handed on to CoinsDialog when the get-coins button is
     * pressed.
     */
    private IntCallback callback;
    private OutlinedText title;
    private WrappedText message;
    private Sprite background;
    private TextButton playButton;
    private TextButton getCoinsButton;
    /**
     * Shortfall shown in the message, where it replaces every '#' in the text.
     */
    private int coinsNeeded;
    /**
     * Selects the unlock wording over the buy wording for the first line of the message.
     */
    private boolean unlockMode;

    public CoinsRequiredDialog(App app, PetState gameData, AppView view, Screen parent, int coins, boolean unlock, IntCallback callback) {
        super(app, gameData, view, parent, true);
        coinsNeeded = coins;
        this.callback = callback;
        unlockMode = unlock;
        title = new OutlinedText(app.getResources().getString(R.string.not_enough_coins),35,Color.WHITE,6,Color.RED,app.font,300*scale);
        title.setAlign(Paint.Align.CENTER);
        // The background sprite exists only when there is a parent, and onTouch relies on this by
        // checking parent before pressing background.
        if(parent!=null){
            background = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
        }
        playButton = new TextButton(App.getStringOrEmpty(R.string.play_games), 25, Color.YELLOW, app.font, 210 * scale);
        getCoinsButton = new TextButton(App.getStringOrEmpty(R.string.get_coins), 25, Color.GREEN, app.font, 210 * scale);
    }

    @Override
    public void createChildren() {

    }

    @Override
    public void hasGathered() {
        if(view.width>view.height){
            // landscape: use the whole area below the top inset
            left = 0;
            right = view.width;
            top = view.topInset;
            bottom = view.height;
            centerX = (right-left)/2;
            centerY = (bottom-top)/2;
        }else{
            centerX = view.halfWidth;
            centerY = view.contentCenterY;
            left = 0;
            right = view.width;
            top = view.contentCenterY-view.halfWidth;
            bottom = view.contentCenterY+view.halfWidth;
        }
        title.setPosition(centerX,top+(marginY*5));
        // The message is rebuilt on each layout pass, so its wrap width follows the current box
        // width minus padding on both sides.
        String msg1 = app.getResources().getString(unlockMode?R.string.coins_to_unlock:R.string.coins_to_buy).replace("#",""+coinsNeeded);
        String msg2 = app.getResources().getString(R.string.coins_collect_buy);
        message = new WrappedText(msg1+"\n\n"+msg2,right-left-(padding*2), Layout.Alignment.ALIGN_CENTER,35,Color.YELLOW,6, Color.BLACK,app.font);
        // Placed 40*scale below the title's baseline, so the title must be positioned first.
        message.setOffset(left+padding,title.textY+(40*scale));
        if(background!=null)
            background.teleportTo(left+padding,top+marginY);
        // The two buttons sit on one row, one each side of centerX and each padding away from it;
        // the get-coins button copies the play button's top.
        playButton.setPosition(centerX-padding-playButton.width,bottom-(marginY*3)-playButton.height);
        getCoinsButton.setPosition(centerX+padding,playButton.getTop());
    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        title.draw(g);
        message.draw(g);
        if(background!=null)
            background.draw(g);
        playButton.draw(g);
        getCoinsButton.draw(g);
    }

    @Override
    public void update(double dt) {

    }

    @Override
    public boolean onTouch(float x, float y) {
        // Checks run in order and the first hit wins; the game list and the coins screen get this
        // dialog as parent, so backing out of them returns here.
        if(parent!=null && background.pressAt(x, y,false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.showScreen(parent);
            return true;
        }else if(playButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.showScreen(new GameSelectList(app, gameData, view, this, null));
            return true;
        }else if(getCoinsButton.contains(x, y)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.showScreen(new CoinsDialog(app, gameData, view, this, callback));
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

    @Override
    public void getCost() {
        // The warning sound plays only while the dialog is not closed; the base class's getCost
        // runs either way.
        if(!closed){
            app.musicPlayer.play(SoundPlayer.warning);
        }
        super.getCost();
    }
}
