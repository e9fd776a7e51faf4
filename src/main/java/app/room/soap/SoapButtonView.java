/*
 * List row for one soap, showing its icon, its localized name and a status line under the name.
 * updateStatus chooses the status sprite and text. Tapping a locked soap opens LockedDialog2,
 * whose completion callback runs updateStatus again, while an unlocked soap opens SoapPanel. The
 * icon bitmap stays empty until refreshIcon runs, which SoapMenu does on a background thread.
 */
package app.room.soap;

import android.graphics.Canvas;

import me.pou.apq.App;
import me.pou.apq.R;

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

public class SoapButtonView extends Widget {
	private Soap soap;
	// The app, under the name these lines use
	private final App application = app;

	private Sprite soapIcon;
	private OutlinedText nameLabel, statusLabel;
	private Sprite statusIcon;
	
	public SoapButtonView(ListDialog owner, Soap soap) {
		// Rows are 440 by 110 before scaling; the name starts 120 scaled pixels from the left,
		// beside the icon centered at 60.
		super(owner, 440, 110);
		this.soap = soap;
		
		soapIcon = new Sprite(null);
		nameLabel = new OutlinedText(soap.getSoapName(owner.app), 26, 0xffffffff, 5, 0xff000000, owner.app.font);
		nameLabel.setPosition(120 * scale, height / 2);
		
		updateStatus();
	}
	
	private void updateStatus() {    
        // A soap counts as owned when getLevel() is above zero or its coin cost is 0, so zero-cost
        // soaps always show the owned badge.
        if (soap.getLevel() <= 0 && soap.coinCost.get() != 0) { //allow free soap
            if (soap.locked) { //locked
                statusIcon = new Sprite(ShopItemList.lockIcon());
                // A level requirement above PetState.levelTable.get() reads as special; otherwise
                // it reads as the level word plus the number.
                statusLabel = new OutlinedText(soap.levelRequirement.get() > PetState.levelTable.get() ?
                        App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level) + " " + soap.levelRequirement.get(),
                        20, 0xffffffff, 4, 0xff000000, application.font);
                
            } else { //unlocked
                // A positive coin cost shows coins. Zero is treated as owned above, so this else
                // branch only sees negative coin costs and shows the price text with the cash
                // icon.
                if (soap.coinCost.get() > 0) { //coin
                    statusIcon = new Sprite(ShopItemList.coinIcon());
                    statusLabel = new OutlinedText("" + soap.coinCost.get(), 20, 0xffffffff, 4, 0xff000000, application.font);
                } else { //cash
                    statusIcon = new Sprite(ShopItemList.cashIcon());
                    statusLabel = new OutlinedText(soap.price, 20, 0xffffffff, 4, 0xff000000, application.font);
                }
            }

        } else { //owned
            statusIcon = new Sprite(ShopItemList.ownedIcon());
            statusLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 20, 0xffffffff, 4, 0xff000000, application.font);
        }
        // New sprites are made on every call, so they are placed again here: 10 scaled pixels
        // under the name, with the text 5 scaled pixels to the right of the icon.
        statusIcon.teleportTo(nameLabel.textX, nameLabel.textY + 10 * scale);
        statusLabel.setPosition(statusIcon.x + statusIcon.width + 5 * scale, statusIcon.y + statusIcon.height - 6 * scale);
    }
	
	@Override
	public void draw(Canvas canvas) {
		soapIcon.draw(canvas);
		nameLabel.draw(canvas);
		statusIcon.draw(canvas);
		statusLabel.draw(canvas);
	}

	@Override
	public void update(double dt) {}

	@Override
	public void onTap(float x, float y) {
		application.musicPlayer.play(SoundPlayer.click);
		if (soap.locked)
			view.showDialog(new LockedDialog2(application, gameData, view, parent,
					new PendingAction(soap, new ItemCallback() {
						@Override
						public void onComplete() {
							updateStatus();
						}
					})));
		else
			view.showDialog(new app.room.soap.SoapPanel(application, gameData, view, parent, soap));
	}

	public void refreshIcon() {
		// Called from SoapMenu's background thread; getSoapIcon may tint and cache a bitmap before
		// it returns.
		soapIcon.setBitmap(soap.getSoapIcon(application));
		soapIcon.setPosition(60 * scale, height / 2);
	}
}
