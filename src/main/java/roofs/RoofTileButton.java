/*
 * A list button for one roof tile. It fills its area with the tile's pattern color, or with a
 * repeating texture once one is loaded, and labels it with the color name plus an owned, locked or
 * price status. Tapping opens either the unlock dialog or the purchase page. After an unlock
 * completes, the status labels are rebuilt.
 */
package roofs;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import app.audio.SoundPlayer;
import app.game2.PetState;
import app.graphics.ColorUtils;
import app.shop.ShopItemList;
import app.shop2.ItemCallback;
import app.shop2.LockedDialog2;
import app.shop2.PendingAction;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.R;
import me.pou.apq.outside.OutsideView;

public class RoofTileButton extends Widget {
	private Paint paint;
	private OutlinedText nameLabel;
	private Sprite stateIcon;
	private OutlinedText statusLabel;
	private RoofTile roof;

	public RoofTileButton(ListDialog dialog, RoofTile roof) {
		super(dialog, 215, 100);
		this.roof = roof;
		paint = new Paint();
		// The flat fill until loadTexture sets a shader on this same paint.
		paint.setColor(ColorUtils.color(roof.getPatternIndex()));
		this.nameLabel = new OutlinedText(dialog.app.getLocalizedName(ColorUtils.colorName(roof.getPatternIndex())), 30, 0xffffffff, 5, 0xff000000, app.font);
		this.nameLabel.setPosition(scale * 10, height * 0.5f - scale * 10);
		updateLabels();
	}

	private void updateLabels() {
		// The tile counts as owned when its level is above 0 or it costs 0 coins. Otherwise it
		// shows, in order of checks: a lock with a level or "special" text, a coin price, or a
		// cash price.
		if (roof.getLevel() <= 0 && roof.coinCost.get() != 0) {
			if (roof.locked) {
				stateIcon = new Sprite(ShopItemList.lockIcon());
				String levelStr;
				// A requirement above the current level-table value shows "special" instead of a
				// level number.
				if (this.roof.levelRequirement.get() > PetState.levelTable.get())
					levelStr = App.getStringOrEmpty(R.string.special);
				else
					levelStr = App.getStringOrEmpty(R.string.level) + " " + this.roof.levelRequirement.get();
				statusLabel = new OutlinedText(levelStr, 25, 0xffffffff, 4, 0xff000000, app.font);
			} else if (this.roof.coinCost.get() > 0) {
				this.stateIcon = new Sprite(ShopItemList.coinIcon());
				this.statusLabel = new OutlinedText("" + this.roof.coinCost.get(), 25, 0xffffffff, 4, 0xff000000, app.font);
			} else {
				this.stateIcon = new Sprite(ShopItemList.cashIcon());
				this.statusLabel = new OutlinedText(this.roof.price, 25, 0xffffffff, 4, 0xff000000, app.font);
			}
		} else {
			this.stateIcon = new Sprite(ShopItemList.ownedIcon());
			this.statusLabel = new OutlinedText(App.getStringOrEmpty(R.string.owned), 25, 0xffffffff, 4, 0xff000000, app.font);
		}
		// The icon sits 20 scaled units below the name. The status text sits 5 units to its right,
		// aligned near the icon's bottom.
		this.stateIcon.teleportTo(this.nameLabel.textX, this.nameLabel.textY + this.scale * 20);
		this.statusLabel.setPosition(this.stateIcon.x + this.stateIcon.width + this.scale * 5, this.stateIcon.y + this.stateIcon.height - this.scale * 2);
	}

	@Override
	public void draw(Canvas canvas) {
		// Once a BitmapShader is set on the paint, this rectangle tiles the texture instead of the
		// flat color.
		canvas.drawRect(0, 0, width, height, paint);
		nameLabel.draw(canvas);
		stateIcon.draw(canvas);
		statusLabel.draw(canvas);
	}

	@Override
	public void update(double deltaTime) {
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// The callback refreshes this button's labels after the unlock flow completes.
		if (roof.locked)
			view.openDialog(new LockedDialog2(app, gameData, view, parent, new PendingAction(roof, new ItemCallback() {

				@Override
				public void onComplete() {
					updateLabels();
				}
			})));
		else {
			view.openDialog(new RoofSelectPage(app, gameData, (OutsideView) view, parent, roof));
		}
	}

	/**
	 * Called from the background thread in RoofListPage. Untextured tiles, and a null bitmap,
	 * leave the flat color in place.
	 */
	public void loadTexture() {
		if (this.roof.isTextured()) {
			Bitmap bitmap = this.roof.loadRoofBitmap(this.app);
			if (bitmap != null)
				paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
	}
}
