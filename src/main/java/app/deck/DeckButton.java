/*
 * A list row for one deck, showing an icon and display name from the deck's ScreenScale plus a
 * status line. Nothing is drawn until refresh has loaded the icon and text; after that,
 * updateStatus can be rerun alone to change only the status. Tapping opens DeckShopPage for this
 * deck with the shared DeckContext.
 */
package app.deck;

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

public class DeckButton extends Widget{
    /**
     * False until refresh finishes; draw skips everything while it is false.
     */
    private boolean loaded;
    private HeadData deck;
    private DeckContext context;
    private Sprite nameLabel;
    private OutlinedText titleText;
    private Sprite statusIcon;
    private OutlinedText statusText;

    public DeckButton(ListDialog parent, HeadData deck, DeckContext context) {
        super(parent, 440, 110);
        this.deck = deck;
        this.context = context;

        nameLabel = new Sprite(null);
        titleText = new OutlinedText("", 30, Color.WHITE, 6, Color.BLACK, parent.app.font, 205 * scale);
        statusIcon = new Sprite(null);
        statusText = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
    }

    @Override
    public void draw(Canvas canvas){
        if(!loaded) return;
        nameLabel.draw(canvas);
        titleText.draw(canvas);
        statusIcon.draw(canvas);
        statusText.draw(canvas);
    }

    @Override
    public void onTap(float fx, float fy) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushScreen(new DeckShopPage(app, gameData, view, parent, deck, context));
    }

    @Override
    public void update(double deltaSec) {

    }

    public void refresh() {
        ScreenScale screenScale = deck.getScreenScale();
        // getIcon is called with 0.7f. The icon is centred vertically 15 * scale from the left,
        // and the title starts 10 * scale past its right edge.
        nameLabel.setBitmap(screenScale.getIcon(0.7f));
        nameLabel.teleportTo(15 * scale, height / 2f - nameLabel.height / 2f);
        titleText.setText(screenScale.getDisplayName());
        titleText.setPosition(nameLabel.x + nameLabel.width + 10 * scale, height / 2f - 10 * scale);
        // The status line is positioned from titleText, so it must follow the setText and
        // setPosition calls above.
        updateStatus();
        loaded = true;
    }

    public void updateStatus() {
        // Same order as BodyColorButton: owned, level-locked, coin when cost is zero or more, else
        // cash with the slot's description. For example, a cost of -1 on an unowned, unlocked deck
        // shows the cash icon.
        int cost = deck.getCost();
        if(deck.hasAny()){
            statusIcon.setBitmap(ShopItemList.ownedIcon());
            statusText.setText(App.getStringOrEmpty(R.string.owned));
        } else if(deck.isLevelLocked(gameData)){
            statusIcon.setBitmap(ShopItemList.lockIcon());
            int reqLevel = deck.getLevel();
            statusText.setText(reqLevel > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level)+" "+reqLevel);
        } else if(cost >= 0){
            statusIcon.setBitmap(ShopItemList.coinIcon());
            statusText.setText(cost+"");
        } else {
            statusIcon.setBitmap(ShopItemList.cashIcon());
            statusText.setText(deck.manager.getDescription());
        }
        // The icon sits 20 * scale below the title text, with the status text 5 * scale to its
        // right near the icon's bottom.
        statusIcon.teleportTo(titleText.textX, titleText.textY + 20 * scale);
        statusText.setPosition(statusIcon.x + statusIcon.width + 5 * scale, statusIcon.y + statusIcon.height - 2 * scale);
    }
}
