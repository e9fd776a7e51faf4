/*
 * A colour button for one door that draws the colour's name, an icon and a status line beneath it.
 * refreshLabels picks the status in order: owned, level-locked, coin price, then a cash
 * description. It then places the icon and the text under the title. Tapping opens a DoorChooser
 * over the sibling list, starting at this door, and passes the Ground listener so the chooser can
 * show the browsed doors.
 */
package doors;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ShopItem;
import app.ui2.ColorWidget;
import app.ui2.ListDialog;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.Ground;

public class DoorColorButton extends ColorWidget {

    private OutlinedText titleLabel;
    private OutlinedText priceLabel;
    private ShopItem door;
    private ArrayList siblings;
    private Sprite iconView;

    private Ground listener;

    public DoorColorButton(ListDialog parent, ArrayList s, ShopItem item, Ground g) {
        // The colour argument is getDoorCost, which returns the colour value for the door's colour
        // index.
        super(parent,215, 100, ((DoorItem)item.manager).getDoorCost(),false);

        siblings = s;
        door = item;
        listener = g;

        titleLabel = new OutlinedText(((DoorItem)door.manager).getName(), 30, 0xffffffff, 5, 0xff000000, app.font);
        titleLabel.setPosition(10*scale, height/2f-10*scale);
        iconView = new Sprite(null);
        // The price text starts empty, and the refreshLabels call below fills it before the first
        // draw.
        priceLabel = new OutlinedText("", 25, 0xffffffff, 4, 0xff000000, app.font);

        refreshLabels();

    }

    @Override
    public void draw(Canvas c) {

        super.draw(c);

        titleLabel.draw(c);
        iconView.draw(c);
        priceLabel.draw(c);

    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new DoorChooser(app, gameData, view, parent, siblings, (DoorSelection) door,listener));
    }

    @Override
    public void update(double seconds) {
    }

    public void refreshLabels(){

        int price = door.getCost();

        if(door.hasAny()){
            iconView.setBitmap(ShopItemList.ownedIcon());
            priceLabel.setText(App.getStringOrEmpty(R.string.owned));
        }
        else if(door.isLevelLocked(gameData)){
            iconView.setBitmap(ShopItemList.lockIcon());
            int level = door.getLevel();
            // A level above the level table's maximum is shown as the "special" string rather than
            // as "level N".
            priceLabel.setText(level>PetState.levelTable.getMaxLevel()?App.getStringOrEmpty(R.string.special):(App.getStringOrEmpty(R.string.level)+" "+level));
        }
        else if(price>=0){
            iconView.setBitmap(ShopItemList.coinIcon());
            priceLabel.setText(""+price);
        }
        else{
            iconView.setBitmap(ShopItemList.cashIcon());
            priceLabel.setText(door.manager.getDescription());
        }

        // The icon sits 20 scaled units below the title's text origin. The price follows 5 units
        // to its right, with its baseline 2 units above the icon's bottom.
        iconView.teleportTo(titleLabel.textX,titleLabel.textY+scale*20);
        priceLabel.setPosition(iconView.x+iconView.width+5*scale,iconView.y+iconView.height-2*scale);

    }

}
