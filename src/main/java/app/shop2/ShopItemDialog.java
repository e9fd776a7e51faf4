/*
 * Base dialog for one shop item, with arrows to step through neighbouring items of the same type
 * and a status icon that doubles as the buy button. showItem caches the current item, whether it
 * has neighbours, and the icon and price label that match its state. hasGathered lays everything
 * out in a square and sets the title from the subclass's getItemTitle. Tapping the status icon on
 * an unlocked item runs tryBuy, whose BuyCallback closes the dialog and awards XP on a first
 * acquisition.
 */
package app.shop2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.MiscUtils;
import app.ui2.Screen;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public abstract class ShopItemDialog extends Screen {
    protected Sprite background;
    protected Sprite closeButton;
    protected Sprite statusIcon;
    private OutlinedText priceLabel;
    protected OutlinedText title;
    protected Sprite prevButton;
    protected Sprite nextButton;
    /**
     * Cached by showItem, so draw and onTouch can hide and ignore an arrow that has no neighbour.
     */
    private boolean hasNext;
    private boolean hasPrevious;
    protected ShopItem2 item;

    public ShopItemDialog(App app, PetState gameData, AppView view, Screen screen, ShopItem2 item, boolean dismiss) {
        super(app,gameData,view,screen,dismiss);
        title = new OutlinedText("",35, Color.WHITE,6,Color.BLACK,app.font,300* scale);
        title.setAlign(Paint.Align.CENTER);
        if(screen!=null) {
            background = new Sprite(MiscUtils.loadAssetBitmap("dialog/back.png"));
        }
        closeButton = new Sprite(MiscUtils.loadAssetBitmap("dialog/close.png"));
        prevButton = new Sprite(MiscUtils.loadAssetBitmap("icons/prev.png"));
        nextButton = new Sprite(MiscUtils.loadAssetBitmap("icons/next.png"));
        statusIcon = new Sprite(null);
        priceLabel = new OutlinedText("", 30, Color.YELLOW, 5, Color.BLACK, app.font);
        priceLabel.setAlign(Paint.Align.RIGHT);
        // Runs after priceLabel and statusIcon exist, since showItem writes to both.
        this.showItem(item);
    }

    private void showItem(ShopItem2 shopItem) {
        this.item = shopItem;
        hasNext = shopItem.getNext()!=null;
        hasPrevious = shopItem.getPrevious()!=null;
        // The states are checked in order: locked, then owned or free, then a coin price, and
        // finally a real-money price when the coin cost is below zero.
        if(item.locked){
            statusIcon.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_locked.png"));
            int levelReq = shopItem.levelRequirement.get();
            // Requirements above the value of PetState.levelTable are shown with the special label
            // instead of a level number.
            String req = levelReq>PetState.levelTable.get()?
                    App.getStringOrEmpty(R.string.special):
                    App.getStringOrEmpty(R.string.level)+" "+levelReq;
            priceLabel.text = "Locked: "+req;
            priceLabel.setColor2(0xffff8400);
        }else if(shopItem.getLevel()>0 || shopItem.coinCost.get()==0){
            statusIcon.setBitmap(MiscUtils.loadAssetBitmap("dialog/ok.png"));
            priceLabel.text = App.getStringOrEmpty(R.string.owned);
            priceLabel.setColor2(Color.WHITE);
        }else{
            if(shopItem.coinCost.get()>0){
                statusIcon.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_coin.png"));
                priceLabel.text = ""+shopItem.coinCost.get();
                priceLabel.setColor2(0xfff2fc5a);
            }else{
                statusIcon.setBitmap(MiscUtils.loadAssetBitmap("dialog/buy_cash.png"));
                priceLabel.text = ""+shopItem.price;
                priceLabel.setColor2(0xff8fff97);
            }
        }
    }

    @Override
    public void createChildren() {

    }

    @Override
    public void hasGathered() {
        centerX = this.view.width/2;
        centerY = this.view.height/2;
        // The dialog is a square of the shorter side minus marginX on each side, centred on
        // screen.
        float minSize = (view.width<view.height)?view.width:view.height;
        float boxSize = minSize-(marginX*2);
        float halfSize = boxSize/2;
        left = centerX-halfSize;
        right = centerX+halfSize;
        top = centerY-halfSize;
        bottom = centerY+halfSize;
        if(background!=null)
            background.teleportTo(left+padding,top+marginY);
        closeButton.teleportTo(right-padding-closeButton.width,top+marginY);
        // The title baseline sits 15*scale above the close button's bottom edge, so the close
        // button is placed first.
        title.setPosition(centerX,closeButton.y+closeButton.height-(15*scale));
        prevButton.teleportTo(left+marginY,centerY-(prevButton.height/2));
        nextButton.teleportTo(right-marginY-nextButton.width,centerY-(nextButton.height/2));
        statusIcon.teleportTo(right-marginY-statusIcon.width,bottom-marginY-statusIcon.height);
        // The right-aligned price label ends 10*scale left of the status icon, so longer text
        // grows leftward.
        priceLabel.setPosition(statusIcon.x-(10*scale),statusIcon.y+(40*scale));
        // The title is set on every layout pass as well as on each step, so a new layout picks up
        // the current item.
        title.text = getItemTitle(item);
    }

    @Override
    public boolean onTouch(float x, float y) {
        // Targets are checked in order (close, background, arrows, then the status icon), and the
        // first hit consumes the touch.
        if(closeButton.pressAt(x, y, false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.closeScreen();
            return true;
        }else if(background!=null && background.pressAt(x, y,false)) {
            app.musicPlayer.play(SoundPlayer.click);
            view.showScreen(parent);
            return true;
        }else if(hasNext && nextButton.pressAt(x, y, false)) {
            showNext();
            return true;
        }else if(hasPrevious && prevButton.pressAt(x, y, false)) {
            showPrevious();
            return true;
        }else if(statusIcon!=null && statusIcon.pressAt(x, y, false)){
            App.setAdCooldown(750L);
            app.musicPlayer.play(SoundPlayer.click);
            // A locked item still consumes the touch but starts no purchase.
            if(!item.locked){
                // Captured before buying because tryBuy raises the level, and finishPurchase must
                // know whether the item was already owned.
                final boolean wasBought = item.getLevel()>0;
                item.tryBuy(app, gameData, view, this, new BuyCallback() {
                    @Override
                    public void onBought() {
                        finishPurchase(item, wasBought);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Protected so subclasses can change what follows a purchase; XP equal to the level
     * requirement is given only on first acquisition.
     */
    protected void finishPurchase(ShopItem2 purchased, boolean wasBought) {
        this.view.closeScreen();
        if(!wasBought){
            gameData.addXp(purchased.levelRequirement.get(), view);
        }
    }

    private void showNext() {
        // Reads the neighbour again rather than relying on hasNext, and does nothing at either end
        // of the list.
        ShopItem2 shopItem = item.getNext();
        if(shopItem!=null){
            app.musicPlayer.play(SoundPlayer.click);
            showItem(shopItem);
            title.text = getItemTitle(shopItem);
        }
    }

    private void showPrevious() {
        ShopItem2 shopItem = item.getPrevious();
        if(shopItem!=null){
            app.musicPlayer.play(SoundPlayer.click);
            showItem(shopItem);
            title.text = getItemTitle(shopItem);
        }
    }

    protected abstract String getItemTitle(ShopItem2 shopItem);

    @Override
    public void onResize(float oldWidth, float oldHeight, float newWidth, float newHeight) {
        // A wider new width steps to the previous item and any other change steps to the next,
        // each only when that neighbour exists.
        if(newWidth>oldWidth){
            if(hasPrevious)
                showPrevious();
        }else if(hasNext)
            showNext();
    }

    @Override
    public void onDrag(float dx, float dy) {

    }

    @Override
    public void draw(Canvas g) {
        super.draw(g);
        title.draw(g);
        if(hasPrevious)
            prevButton.draw(g);
        if(hasNext)
            nextButton.draw(g);
        statusIcon.draw(g);
        priceLabel.draw(g);
        if(background!=null)
            background.draw(g);
        closeButton.draw(g);
    }

    @Override
    public void update(double dt) {

    }
}
