/*
 * Row for one mask piece in MaskListScreen. It draws nothing until load fills in the thumbnail,
 * name and status, then shows whether the piece is owned, locked by level, or priced in coins or
 * cash. A tap opens the piece in MaskEditScreen.
 */
package masks;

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

public class MaskListRow extends Widget {
	private MaskContext context;
	private MaskPiece item;
	private boolean loaded;
	private Sprite thumb;
	private OutlinedText nameLabel;
	private Sprite statusIcon;
	private OutlinedText statusLabel;

	public MaskListRow(ListDialog parent, MaskPiece item, MaskContext context) {
		super(parent,440.0f,110.0f);
		this.item=item;
		this.context=context;
		thumb=new Sprite(null);
		nameLabel=new OutlinedText("",30.0f,Color.WHITE,6.0f,Color.BLACK,parent.app.font,250.0f*scale);
		statusIcon=new Sprite(null);
		statusLabel=new OutlinedText("",25.0f,Color.WHITE,4.0f,Color.BLACK,app.font);
	}

	@Override
	public void draw(Canvas canvas) {
		// load runs on MaskListScreen's background thread, so until it finishes the row stays
		// blank.
		if(loaded) {
			thumb.draw(canvas);
			nameLabel.draw(canvas);
			statusIcon.draw(canvas);
			statusLabel.draw(canvas);
		}
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		view.showScreen(new MaskEditScreen(app,gameData,view,parent,item,context));
	}

	@Override
	public void update(double elapsed) {
	}
	
	/**
	 * The thumbnail is drawn at scale 0.7, the scale MaskLevel.renderPiece also uses, so cached
	 * icons are reused. It is placed 15*scale from the left and centred vertically, with the name
	 * to its right.
	 */
	public void load() {
		MaskItem mask=item.getMask();
		thumb.setBitmap(mask.renderIcon(0.7f));
		thumb.teleportTo(15.0f*scale, height/2.0f-thumb.height/2.0f);
		nameLabel.setText(mask.getName());
		nameLabel.setPosition(thumb.x+thumb.width+10.0f*scale, height/2.0f-10.0f*scale);
		refreshStatus();
		// Set last, so draw only shows parts that are already positioned.
		loaded=true;
	}
	
	/**
	 * Checks run in order: owned first, then level lock, then coin price. A negative cost falls
	 * through to cash with the slot's description; for example, cost 999 shows the coin icon with
	 * "999".
	 */
	public void refreshStatus() {
		int cost=item.getCost();
		if(item.hasAny()) {
			statusIcon.setBitmap(ShopItemList.ownedIcon());
			statusLabel.setText(App.getStringOrEmpty(R.string.owned));
		}else if(item.isLevelLocked(gameData)) {
			statusIcon.setBitmap(ShopItemList.lockIcon());
			int level=item.getLevel();
			// Levels above the level table's maximum show "special" instead of a number.
			if(level>PetState.levelTable.getMaxLevel()) {
				statusLabel.setText(App.getStringOrEmpty(R.string.special));
			} else {
				statusLabel.setText(App.getStringOrEmpty(R.string.level)+" "+level);
			}
		} else if(cost>=0) {
			statusIcon.setBitmap(ShopItemList.coinIcon());
			statusLabel.setText(cost+"");
		} else {
			statusIcon.setBitmap(ShopItemList.cashIcon());
			statusLabel.setText(item.slot.getDescription());
		}
		// The status line sits under the name, 20*scale below its text origin, with the label
		// 5*scale after the icon. It is also called again from MaskListScreen.getCost.
		statusIcon.teleportTo(nameLabel.textX, nameLabel.textY+20.0f*scale);
		statusLabel.setPosition(statusIcon.x+statusIcon.width+5.0f*scale,statusIcon.y+statusIcon.height-2.0f*scale);
	}
	
	

}
