/*
 * One row in the eyeglasses shop list, showing the item's image and name plus a status icon and
 * text. The status is owned, level lock, coin price, or cash description. Nothing is drawn until
 * refresh has positioned every part. A tap opens the purchase dialog for this entry.
 */
package app.eyeglasses;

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

public class ShopItemView extends Widget
{

    private EyeglassesEntry owner;
    private EyeglassesContext itemSource;
    /**
     * Despite its name, this sprite holds the item's combined image.
     */
    private Sprite nameLabel;
    /**
     * Shows the item's display name, not a price.
     */
    private OutlinedText priceLabel;
    private Sprite iconView;
    private OutlinedText statusLabel;
    /**
     * Set only at the end of refresh, so draw skips the row until all parts have been placed.
     */
    private boolean ready;

    public ShopItemView(ListDialog screen, EyeglassesEntry owner, EyeglassesContext itemSource)
    {
        super(screen, 440, owner.getSlot());
        this.owner = owner;
        this.itemSource = itemSource;
        nameLabel = new Sprite(null);
        priceLabel = new OutlinedText("", 30, Color.WHITE, 6, Color.BLACK, screen.app.font, scale*175);
        iconView = new Sprite(null);
        statusLabel = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
    }

    @Override
    public void update(double dt)
    {
    }

    @Override
    public void draw(Canvas canvas)
    {
        if(ready){
            nameLabel.draw(canvas);
            priceLabel.draw(canvas);
            iconView.draw(canvas);
            statusLabel.draw(canvas);
        }
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        this.view.show(new ItemDetailScreen(app, gameData, view, parent, owner, itemSource));
    }

    public void refresh(){
        Eyeglasses puv = owner.getItem();
        nameLabel.setBitmap(puv.getCombinedBitmap());
        nameLabel.teleportTo(scale*15,height/2 - nameLabel.height/2);

        priceLabel.setText(puv.getDisplayName());
        priceLabel.setPosition(nameLabel.x+nameLabel.width + scale * 10, height / 2 - scale * 10);

        refreshStatus();
        ready = true;
    }

    /**
     * Ownership wins over a level lock, and a level lock wins over price. A cost of 0 or more
     * shows coins with the number. A negative cost shows the cash icon and the manager's
     * description. A required level above the table's maximum shows the special text: level 99
     * against a maximum of 60 prints special, not Level 99.
     */
    public void refreshStatus(){
        int cost = owner.getCost();
        if (owner.hasAny()) {
            iconView.setBitmap(ShopItemList.ownedIcon());
            statusLabel.setText(App.getStringOrEmpty(R.string.owned));
        } else if (owner.isLevelLocked(gameData)) {
            iconView.setBitmap(ShopItemList.lockIcon());
            int level = owner.getLevel();
            if(level > PetState.levelTable.getMaxLevel())
                statusLabel.setText(App.getStringOrEmpty(R.string.special));
            else
                statusLabel.setText(App.getStringOrEmpty(R.string.level)+" "+level);
        } else if(cost>=0) {
            iconView.setBitmap(ShopItemList.coinIcon());
            statusLabel.setText(cost + "");
        } else {
            iconView.setBitmap(ShopItemList.cashIcon());
            statusLabel.setText(owner.manager.getDescription());
        }

        // Placed from the name label's text position, so that label must already be positioned.
        // The status text then sits right of the icon, near its bottom edge.
        iconView.teleportTo(priceLabel.textX, priceLabel.textY + scale * 20);
        statusLabel.setPosition(iconView.x + iconView.width + 5 * scale, iconView.y+iconView.height - scale*2);
    }

}
