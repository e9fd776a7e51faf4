/*
 * Draws one player slot in a multiplayer lobby: an avatar with the player's name, and optionally a
 * wins line, a coin amount with its icon, and a crown. An empty slot shows only a placeholder
 * picture. When the local player is the host, tapping an occupied slot whose player is not locked
 * asks whether to remove that player.
 */
package app.multiplayer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.audio.SoundPlayer;
import app.callback.ConfirmCallback;
import app.graphics.MiscUtils;
import app.item.ItemPreview;
import app.items.StatefulItem;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;

public class PlayerSlot extends Widget {

	public ItemPreview player;
	private Sprite avatar = new Sprite(null);
	private OutlinedText nameLabel;
	private boolean showWins;
	private OutlinedText winsLabel;
	private boolean showCoins;
	private Sprite coinIcon;
	private OutlinedText coinLabel;
	private boolean showCrown;
	private Sprite crownIcon;

	/**
	 * The optional rows are built only for a non-null player. setPlayer clears all three show
	 * flags, so the constructor sets them after calling it, and a later call to setPlayer hides
	 * these rows.
	 */
	public PlayerSlot(ListDialog parent, StatefulItem player, boolean showScore, boolean showCoins, boolean showCrown){
		super(parent, 143f, 190f);
		avatar.enableFiltering();
		nameLabel = new OutlinedText("", 30f, 0xffffffff, 6f, 0xff000000, parent.app.font, width);
		nameLabel.setPosition(width / 2f, 130*density);
		nameLabel.setAlign(Paint.Align.CENTER);
		setPlayer(player);
		if(player != null){
			this.showWins = showScore;
			if(showScore){
				// The wins count comes from the player's moveTimer value and sits 30 dp under the
				// name.
				winsLabel = new OutlinedText(App.getStringOrEmpty(R.string.game_wins)+": "+player.moveTimer.getValue(), 26f, 0xff000000, 0f, 0xffffffff, parent.app.font, width);
				winsLabel.setPosition(width / 2f, winsLabelY());
				winsLabel.setAlign(Paint.Align.CENTER);
			}
			this.showCoins = showCoins;
			if(showCoins){
				coinIcon = new Sprite(MiscUtils.loadAssetBitmap("coin/coin_tiny.png"));
				coinLabel = new OutlinedText(""+player.fadeTimer.getValue(), 26f, 0xff000000, 0f, 0xffffffff, parent.app.font, width - 22f*density);
				// The coin row is placed 25 dp below the wins line.
				coinLabel.setPosition(width / 2f, winsLabel.textY + 25f*density);
				coinLabel.setAlign(Paint.Align.CENTER);
				Rect bounds = coinLabel.getTextBounds();
				// the coin icon sits left of the centered amount
				coinIcon.setPosition(width / 2f - (bounds.right - bounds.left) / 2 - 5f*density, coinLabel.textY - (bounds.bottom - bounds.top) / 2);
				coinLabel.textX = width / 2f + coinIcon.width / 2f;
			}
			this.showCrown = showCrown;
			if(showCrown){
				crownIcon = new Sprite(MiscUtils.loadAssetBitmap("icons/multiplayer/crown.png"));
				crownIcon.setPosition(width / 2f, crownIcon.halfHeight);
			}
		}
	}

	private float winsLabelY(){
		return nameLabel.textY + 30*density;
	}

	@Override
	public void update(double interval){}

	@Override
	public void draw(Canvas c){
		avatar.draw(c);
		if(player != null){
			nameLabel.draw(c);
			if(showWins) winsLabel.draw(c);
			if(showCoins){
				coinLabel.draw(c);
				coinIcon.draw(c);
			}
			if(showCrown) crownIcon.draw(c);
		}
	}

	@Override
	public void onTap(float x, float y) {
		if(player != null){
			final MultiplayerLobby room = (MultiplayerLobby) parent;
			// Only the host may remove players, and locked players cannot be removed.
			if(room.isLocalHost() && !player.locked){
				app.musicPlayer.play(SoundPlayer.click);
				app.showYesNo(null, app.getString(R.string.remove_player_confirm), new ConfirmCallback(){
					@Override
					public void onResult(boolean yes){
						if(yes) room.kickPeer(player);
					}
				});
			}
		}
	}

	public void setPlayer(ItemPreview player) {
		this.player = player;
		showCrown = false;
		showCoins = false;
		showWins = false;
		if(player == null){
			avatar.setBitmap(MiscUtils.loadAssetBitmap("icons/multiplayer/empty_slot.png"));
			avatar.setPosition(width / 2f, 60f*density);
			avatar.scaleX = avatar.scaleY = 1f;
		} else {
			nameLabel.setText(player.title);
			avatar.setBitmap(player.preview);
			avatar.setPosition(width / 2f, 60f*density);
			// Avatars taller than 90 dp are scaled to that height. Smaller ones are reset to scale
			// 1 so that a scale set earlier does not carry over.
			if(avatar.height > 90f*density)
				avatar.scaleX = avatar.scaleY = 90f*density / avatar.height;
			else
				avatar.scaleX = avatar.scaleY = 1f;
		}
	}

}
