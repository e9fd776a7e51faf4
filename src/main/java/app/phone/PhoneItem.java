/*
 * Row widget for one phone in a phone list. It shows the phone image, the localized name, and a
 * status line made of an icon plus text. The labels are built in the constructor and rebuilt after
 * an unlock. The image arrives later through refresh, which PhoneListScreen calls from a
 * background thread. A tap either starts the unlock dialog or opens PhoneSelectScreen for the
 * phone.
 */
package app.phone;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class PhoneItem extends Widget {
    /**
     * Starts with no bitmap and stays empty until refresh loads the phone image.
     */
    private Sprite background;
    private Sprite icon;
    private OutlinedText levelLabel;
    private OutlinedText nameLabel;
    private PhoneModel phone;

    @Override
    public void draw(Canvas canvas) {
        this.background.draw(canvas);
        this.nameLabel.draw(canvas);
        this.icon.draw(canvas);
        this.levelLabel.draw(canvas);
    }

    @Override
    public void onTap(float f, float f2) {
        // The click sound plays before either branch.
        this.app.musicPlayer.play(SoundPlayer.click);
        PhoneModel phoneModel = this.phone;
        if (phoneModel.locked) {
            // A locked phone opens the unlock dialog. Its completion callback rebuilds the icon
            // and labels, so the row shows its new state without the list being reloaded.
            this.view.showDialog(new LockedDialog2(this.app, this.gameData, this.view, this.parent, new PendingAction(phoneModel, new ItemCallback() {
                @Override
                public void onComplete() {
                    PhoneItem.refreshSelf(PhoneItem.this);
                }
            })));
            return;
        }
        AppView view = this.view;
        // The view must be an OutsideView for this cast to succeed.
        view.showDialog(new PhoneSelectScreen(this.app, this.gameData, (OutsideView) view, this.parent, phoneModel));
    }

    @Override
    public void update(double d) {
    }

    public void refresh() {
        // Gets the image through PhoneModel.loadImage, which may read and write the bitmap cache.
        // The image is then centered vertically, 60 scaled units from the left.
        this.background.setBitmap(this.phone.loadImage(this.app));
        this.background.setPosition(this.scale * 60.0f, this.height / 2.0f);
    }

    private void buildLabels() {
        PhoneModel phoneModel = this.phone;
        // Cases are tried in order. An owned phone or one with zero coin cost shows the owned
        // mark. A locked one shows the lock. A positive coin cost shows the coin icon and the
        // amount. Anything else shows the cash icon with the price text.
        if (phoneModel.getOwnedCount() > 0 || phoneModel.coinCost.get() == 0) {
            this.icon = new Sprite(ShopItemList.ownedIcon());
            this.levelLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20.0f, -1, 4.0f, -16777216, this.app.font);
        } else {
            PhoneModel phoneModel2 = this.phone;
            if (phoneModel2.locked) {
                this.icon = new Sprite(ShopItemList.lockIcon());
                // Shows the special label when the requirement exceeds PetState.levelTable.get(),
                // the value InfoScreen treats as the top level. Otherwise it shows the localized
                // level word and the number, for example level 12.
                OutlinedText outlinedText = new OutlinedText(phoneModel2.levelRequirement.get() > PetState.levelTable.get() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + this.phone.levelRequirement.get(), 20.0f, -1, 4.0f, -16777216, this.app.font);
                this.levelLabel = outlinedText;
            } else if (phoneModel2.coinCost.get() > 0) {
                this.icon = new Sprite(ShopItemList.coinIcon());
                this.levelLabel = new OutlinedText("" + this.phone.coinCost.get(), 20.0f, -1, 4.0f, -16777216, this.app.font);
            } else {
                this.icon = new Sprite(ShopItemList.cashIcon());
                this.levelLabel = new OutlinedText(this.phone.price, 20.0f, -1, 4.0f, -16777216, this.app.font);
            }
        }
        Sprite sprite = this.icon;
        OutlinedText outlinedText2 = this.nameLabel;
        // Reads the name label's position, so nameLabel must be placed before this runs. The icon
        // sits 10 scaled units below the name's baseline.
        sprite.teleportTo(outlinedText2.textX, outlinedText2.textY + (this.scale * 10.0f));
        OutlinedText outlinedText3 = this.levelLabel;
        Sprite sprite2 = this.icon;
        // The status text starts 5 scaled units right of the icon, with its baseline 6 scaled
        // units above the icon's bottom edge.
        outlinedText3.setPosition(sprite2.x + sprite2.width + (5.0f * this.scale), sprite2.y + sprite2.height + (this.scale * -6.0f));
    }

    /**
     * Static entry point that the unlock callback uses to rebuild the labels.
     */
    static void refreshSelf(PhoneItem phoneItem) {
        phoneItem.buildLabels();
    }

    public PhoneItem(ListDialog listDialog, PhoneModel phoneModel) {
        super(listDialog, 440.0f, 110.0f);
        this.phone = phoneModel;
        this.background = new Sprite(null);
        OutlinedText outlinedText = new OutlinedText(phoneModel.getDisplayName(listDialog.app), 26.0f, -1, 5.0f, -16777216, listDialog.app.font);
        this.nameLabel = outlinedText;
        outlinedText.setPosition(this.scale * 120.0f, this.height / 2.0f);
        // Must run after nameLabel is set, because buildLabels positions the icon relative to it.
        buildLabels();
    }
}
