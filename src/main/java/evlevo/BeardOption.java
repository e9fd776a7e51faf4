/*
 * Shop row for one beard tint: it shows the tint's name, a status icon and a text line, and opens
 * the purchase screen when tapped. Its styles list is handed on to that purchase view, which uses
 * it to step through the shape's items.
 */
package evlevo;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class BeardOption extends ColorWidget {

    /**
     * The same list object that BeardStyleMenu fills while it creates the rows, so it holds every
     * item of the shape once that menu's reset finishes.
     */
    private ArrayList styles;
    private ShopItem beard;
    private CharacterSprite pou;

    private OutlinedText titleText, subText;
    private Sprite iconView;


    public BeardOption(ListDialog dialog, ArrayList styles, ShopItem beard, CharacterSprite pou) {
        // The row's background color comes from the beard's rarity, which requires beard.manager
        // to be a Beard.
        super(dialog, 215, 100, ((Beard)beard.manager).getRarity(), false);
        this.styles = styles;
        this.beard = beard;
        this.pou = pou;

        titleText = new OutlinedText(((Beard)beard.manager).getName(), 30, -1, 5, 0xff000000, app.font);
        titleText.setPosition(10*scale, height/2.0f - 10*scale);
        iconView = new Sprite(null);
        subText = new OutlinedText("", 25, -1, 4, 0xff000000, app.font);
        // Labels are filled once here; BeardStyleMenu calls refreshLabels again from its getCost
        // when closed is set.
        refreshLabels();
    }

    @Override
    public void update(double time) {

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        titleText.draw(canvas);
        iconView.draw(canvas);
        subText.draw(canvas);
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new BeardPurchaseView(app, gameData, view, parent, styles, beard, pou));
    }

    /**
     * The checks run in priority order: owned, then locked, then a non-negative coin price,
     * otherwise cash with the manager's description.
     */
    public void refreshLabels() {
        int price = beard.getCost();
        if(beard.hasAny()) {
            iconView.setBitmap(ShopItemList.ownedIcon());
            subText.setText(App.getStringOrEmpty(R.string.owned));
        } else if(beard.isLevelLocked(gameData)) {
            iconView.setBitmap(ShopItemList.lockIcon());
            int level = beard.getLevel();
            // Levels above the level table's maximum show the special label instead of a number.
            subText.setText(level > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) :
                    App.getStringOrEmpty(R.string.level) + " " + level);
        } else if(price >= 0) {
            iconView.setBitmap(ShopItemList.coinIcon());
            subText.setText("" + price);
        } else {
            iconView.setBitmap(ShopItemList.cashIcon());
            subText.setText(beard.manager.getDescription());
        }

        // The layout reads the icon's size after its bitmap is chosen. The icon sits 20 scaled
        // units below the title, and the text sits 5 units to its right, near the icon's bottom.
        iconView.teleportTo(titleText.textX, titleText.textY + 20*scale);
        subText.setPosition(iconView.x + iconView.width + 5*scale, iconView.y + iconView.height - 2*scale);
    }
}
