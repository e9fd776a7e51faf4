/*
 * A list row for one body colour. It shows a swatch widget in the slot's colour, the localized
 * name, and a status line made of an icon and text. refresh picks the status from the item's
 * ownership, level lock and cost. Tapping opens BodyColorPage over the whole colour list, so the
 * player can browse and buy from there.
 */
package app.bodycolor;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import me.pou.apq.App;
import me.pou.apq.R;

public class BodyColorButton extends ColorWidget{
    private BodyColorItem selected;
    private OutlinedText nameLabel;
    private Sprite priceIcon;
    private OutlinedText priceText;
    /**
     * The list shared by every row of the page, handed on to BodyColorPage so it can page between
     * colours.
     */
    private ArrayList colors;
    private CharacterSprite context;

    public BodyColorButton(ListDialog parent, ArrayList items, BodyColorItem selected1, CharacterSprite stage) {
        // Subtracting 0x1000000 from a 24-bit RGB value sets the top byte to 0xFF in two's
        // complement, e.g. 0xd3a15b becomes 0xFFD3A15B, which is the same colour at full alpha in
        // Android's ARGB ints.
        super(parent, 215, 100, selected1.getBodyColor().colorValue - 0x1000000, false);
        colors = items;
        selected = selected1;
        context = stage;
        nameLabel = new OutlinedText(selected1.getBodyColor().localizedName(), 30, Color.WHITE, 5, Color.BLACK, app.font);
        nameLabel.setPosition(10 * scale, height / 2f - 10 * scale);
        priceIcon = new Sprite(null);
        priceText = new OutlinedText("", 25, Color.WHITE, 4, Color.BLACK, app.font);
        // The status line is placed relative to nameLabel, so refresh runs only after the label is
        // positioned.
        refresh();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        nameLabel.draw(canvas);
        priceIcon.draw(canvas);
        priceText.draw(canvas);
    }

    @Override
    public void onTap(float fx, float fy) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushScreen(new BodyColorPage(app, gameData, view, parent, colors, selected, context));
    }

    /**
     * Checks in priority order: owned, then level-locked, then a coin price when cost is zero or
     * more, otherwise cash with the slot's description. A required level above levelTable's
     * maximum shows the special label instead of a number, e.g. with a maximum of 50, level 51
     * shows special.
     */
    public void refresh(){
        int cost = selected.getCost();
        if(selected.hasAny()){
            priceIcon.setBitmap(ShopItemList.ownedIcon());
            priceText.setText(App.getStringOrEmpty(R.string.owned));
        } else if(selected.isLevelLocked(gameData)){
            priceIcon.setBitmap(ShopItemList.lockIcon());
            int reqLevel = selected.getLevel();
            priceText.setText(reqLevel > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level)+" "+reqLevel);
        } else if(cost >= 0){
            priceIcon.setBitmap(ShopItemList.coinIcon());
            priceText.setText(cost+"");
        } else {
            priceIcon.setBitmap(ShopItemList.cashIcon());
            priceText.setText(selected.manager.getDescription());
        }
        // The icon sits 20 * scale below the label text, and the price text sits 5 * scale right
        // of the icon, aligned near its bottom edge.
        priceIcon.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
        priceText.setPosition(priceIcon.x + priceIcon.width + 5 * scale, priceIcon.y + priceIcon.height - 2 * scale);
    }
}
