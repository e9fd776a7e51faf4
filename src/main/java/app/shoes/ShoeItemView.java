/*
 * List row for one shoe: its icon on the left, its color label beside it, and below that a small
 * icon with a state text. The state text says whether the shoe is owned, level locked, or priced
 * in coins or cash. The row stays invisible until refresh, run off the UI thread, loads the bitmap
 * and sets ready, and refreshPrices can run again on its own to update the state line. Tapping the
 * row opens the buy dialog.
 */
package app.shoes;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;

public class ShoeItemView extends Widget {
    
    private ShoeProfile profile;
    private Sprite shoeSprite;
    private OutlinedText priceText;
    private Sprite iconSprite;
    private OutlinedText stateText;
    private ShoeSelection selection;
    /**
     * Set last in refresh; draw shows nothing until then, so partly filled sprites are never
     * drawn.
     */
    private boolean ready;
    
    public ShoeItemView(ListDialog parent, ShoeSelection item, ShoeProfile profile) {
        super(parent, 440f, 100f);
        this.selection = item;
        this.profile = profile;
        shoeSprite = new Sprite(null);
        priceText = new OutlinedText("", 30f, Color.WHITE, 6f,
            Color.BLACK, parent.app.font, scale*175f);
        iconSprite = new Sprite(null);
        stateText = new OutlinedText("", 25f, Color.WHITE, 4f,
            Color.BLACK, app.font);
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (ready) {
            shoeSprite.draw(canvas);
            priceText.draw(canvas);
            iconSprite.draw(canvas);
            stateText.draw(canvas);
        }
    }
    
    @Override
    public void update(double elapsedSeconds) { }
    
    @Override
    public void onTap(float x, float y) {
    	app.musicPlayer.play(SoundPlayer.click);
        view.show(new ShoeBuyScreen(app, gameData, view, parent, selection, profile));
    }
    
    public void refresh() {
        Shoe shoe = selection.getShoe();
        shoeSprite.setBitmap(shoe.getBitmap());
        // Centers the shoe vertically with a 15-unit left margin, and starts the label 10 units to
        // the right of the shoe.
        shoeSprite.teleportTo(scale*15f, height/2f-shoeSprite.height/2f);
        priceText.setText(shoe.getPriceLabel());
        priceText.setPosition(
            shoeSprite.x+shoeSprite.width+scale*10f,
            height/2f-scale*10f);
        refreshPrices();
        ready = true;
    }
    
    /**
     * Order sets precedence: owned first, then the level gate from isLevelLocked, then coin
     * price, else cash.
     */
    public void refreshPrices() {
        // Read before the checks; a negative cost falls through to the cash branch.
        int coins = selection.getCost();
        if (selection.hasAny()) {
            iconSprite.setBitmap(ShopItemList.ownedIcon());
            stateText.setText(App.getStringOrEmpty(R.string.owned));
        } else if (selection.isLevelLocked(gameData)) {
            iconSprite.setBitmap(ShopItemList.lockIcon());
            int level = selection.getLevel();
            // A required level above the level table's maximum shows the special text instead of a
            // number.
            if (level > PetState.levelTable.getMaxLevel()) {
                stateText.setText(App.getStringOrEmpty(R.string.special));
            } else {
                stateText.setText(
                    App.getStringOrEmpty(R.string.level)+" "+level);
            }
        } else if (coins >= 0) {
            iconSprite.setBitmap(ShopItemList.coinIcon());
            stateText.setText(""+coins);
        } else {
            iconSprite.setBitmap(ShopItemList.cashIcon());
            stateText.setText(selection.manager.getDescription());
        }
        // The state line sits 20 units below the label, with its text 5 units right of the icon
        // and near the icon's bottom edge.
        iconSprite.teleportTo(
            priceText.textX, priceText.textY+scale*20f);
        stateText.setPosition(iconSprite.x+iconSprite.width+5f*scale,
            iconSprite.y+iconSprite.height-2f*scale);
    }
    
}
