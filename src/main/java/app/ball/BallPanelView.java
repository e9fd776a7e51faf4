/*
 * Panel widget of 440 by 110 that shows the chosen ball's image and name, plus an icon and text
 * for its purchase status. Tapping it opens BallSelectDialog on the same selection and list.
 * refresh sets the image and name, and updateLabels sets the status, laying it out from the name
 * label's text position.
 */
package app.ball;

import android.graphics.Canvas;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.shop.ShopItemList;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class BallPanelView extends Widget {
	private BallSelection ball;
	private ArrayList ballList;
	private Sprite ballView;
	private OutlinedText priceLabel, statusLabel;
	private Sprite ownerView;
	
	public BallPanelView(ListDialog p, BallSelection b, ArrayList bl) {
		super(p, 440, 110);
		ball = b;
		ballList = bl;
		ballView = new Sprite(null);
		priceLabel = new OutlinedText("", 30, 0xFFFFFFFF, 6, 0xFF000000, p.app.font, 300*scale);
		// The name label starts right of the ball image at 125 and a little above the middle;
		// updateLabels places the status row below it.
		priceLabel.setPosition(125*scale, height/2 - 10*scale);
		ownerView = new Sprite(null);
		statusLabel = new OutlinedText("", 25, 0xFFFFFFFF, 4, 0xFF000000, app.font);
		updateLabels();
	}
	
	@Override
	public void draw(Canvas canvas) {
		ballView.draw(canvas);
		priceLabel.draw(canvas);
		ownerView.draw(canvas);
		statusLabel.draw(canvas);
	}

	@Override
	public void update(double e) {
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new BallSelectDialog(app, gameData, app.currentView, parent, ball, ballList));
	}
	
	public void refresh() {
		// The image is centred vertically using its own height, so the bitmap has to be set before
		// teleportTo.
		ballView.setBitmap(ball.getBall().getBitmap());
		ballView.teleportTo(15*scale, height/2 - ballView.height/2);
		priceLabel.setText(ball.getBall().getName());
	}
	
	public void updateLabels() {
		int price = ball.getCost();
		// Status precedence is owned, then level lock, then a coin price when getCost is
		// non-negative, and otherwise the cash price text. A level above the table's maximum shows
		// the special label instead of a number.
		if(ball.hasAny()) {
			ownerView.setBitmap(ShopItemList.ownedIcon());
			statusLabel.setText(App.getStringOrEmpty(R.string.owned));
		} else if(ball.isLevelLocked(gameData)) {
			ownerView.setBitmap(ShopItemList.lockIcon());
			int l = ball.getLevel();
			statusLabel.setText(l > PetState.levelTable.getMaxLevel() ? App.getStringOrEmpty(R.string.special) : App.getStringOrEmpty(R.string.level)+" "+l);
		} else if(price >= 0) {
			ownerView.setBitmap(ShopItemList.coinIcon());
			statusLabel.setText(""+price);
		} else {
			ownerView.setBitmap(ShopItemList.cashIcon());
			statusLabel.setText(ball.manager.getPriceText());
		}
		// The icon sits 20 below the name text; the status text sits 5 right of the icon, with its
		// baseline 2 above the icon's bottom.
		ownerView.teleportTo(priceLabel.textX, priceLabel.textY + 20*scale);
		statusLabel.setPosition(ownerView.x + ownerView.width + 5*scale, ownerView.y + ownerView.height - 2*scale);
	}

}
