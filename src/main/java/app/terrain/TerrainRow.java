/*
 * One row of the terrain picker. It shows the terrain's option icon, its localized name and a
 * status line reading owned, a level lock, or a price. Tapping an owned tile selects it. A
 * level-locked tile opens LockedDialog, which refreshes the labels when it finishes. Any other
 * tile opens ConfirmBuyDialog, whose callback selects the terrain. Selecting writes the tile into
 * its owning TerrainSelection and leaves the list.
 */
package app.terrain;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.game2.PetState;
import app.shop.ShopItemList;
import app.shop2.ConfirmBuyDialog;
import app.shop2.LockedDialog;
import app.ui2.ListDialog;
import app.ui2.SpriteWidget;
import app.ui3.OutlinedText;
import app.ui3.Sprite;
import app.callback.Callback;
import app.audio.SoundPlayer;

import me.pou.apq.App;
import me.pou.apq.R;

public class TerrainRow extends SpriteWidget {

	private OutlinedText nameLabel;
	private Sprite statusIcon;
	private OutlinedText statusLabel;
	private OutlinedText scoreLabel;
	
	private TerrainTile tile;
	
	public TerrainRow(ListDialog parent, TerrainTile tile, boolean chosen) {
		// The row measures 440 by 100 units. The tile's manager is cast to TerrainType, so only
		// tiles from the terrain catalog can be shown.
		super(parent, 440, 100, ((TerrainType) tile.manager).getOptionsIcon(), chosen);
		this.tile = tile;
		nameLabel = new OutlinedText(((TerrainType) tile.manager).getTerrainKey(), 30, 0xffffffff, 5, Color.BLACK, app.font);
		// The name sits 10 units above the vertical middle on the left. The score multiplier sits
		// 10 units below it, right-aligned near the right edge.
		nameLabel.setPosition(scale * 10, height / 2f - scale * 10);
		scoreLabel = new OutlinedText("score x" + ((TerrainType) tile.manager).getScoreFactor(), 22, 0xffffffff, 5, Color.BLACK, app.font);
		scoreLabel.setAlign(Paint.Align.RIGHT);
		scoreLabel.setPosition(width - scale * 10, height / 2f + scale * 10);
		statusIcon = new Sprite(null);
		statusLabel = new OutlinedText("", 25, 0xffffffff, 4, Color.BLACK, app.font);
		// This has to run after statusIcon and statusLabel exist, because it writes both and
		// places them relative to nameLabel.
		updateLabels();
	}
	
	@Override
	public void update(double dt) {
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		nameLabel.draw(canvas);
		statusIcon.draw(canvas);
		statusLabel.draw(canvas);
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		// The order of checks matters: an owned tile is always chosen, even if its level would
		// otherwise lock it.
		if (tile.hasAny()) {
			chooseTerrain();
		} else if (tile.isLevelLocked(gameData)) {
			view.openDialog(new LockedDialog(app, gameData, view, parent, tile, new Callback() {
				@Override
				public void onDone() {
					updateLabels();
				}
			}));
		} else {
			view.openDialog(new ConfirmBuyDialog(app, gameData, view, parent, tile, new Callback() {
				@Override
				public void onDone() {
					chooseTerrain();
				}
			}));
		}
	}
	
	private void updateLabels() {
		// The cost is read up front but only used in the price branch.
		int coinPrice = tile.getCost();
		if (tile.hasAny()) {
			statusIcon.setBitmap(ShopItemList.ownedIcon());
			statusLabel.setText(App.getStringOrEmpty(R.string.owned));
		} else if (tile.isLevelLocked(gameData)) {
			statusIcon.setBitmap(ShopItemList.lockIcon());
			int level = tile.getLevel();
			// A level above the level table's maximum shows plain "locked" instead of a number.
			// With a maximum of 50, level 51 shows "locked" and level 12 shows "level 12".
			statusLabel.setText(level > PetState.levelTable.getMaxLevel()?
					App.getStringOrEmpty(R.string.locked) : App.getStringOrEmpty(R.string.level) + " " + level);
		} else {
			// A negative coin price marks a cash item. It shows the cash icon and the item's
			// description instead of an amount.
			if (coinPrice >= 0) {
				statusIcon.setBitmap(ShopItemList.coinIcon());
				statusLabel.setText(coinPrice + "");
			} else {
				statusIcon.setBitmap(ShopItemList.cashIcon());
				statusLabel.setText(tile.manager.getDescription());
			}
		}
		// The icon goes 20 units below the name's text origin. The label starts 5 units to its
		// right, 2 units above the icon's bottom.
		statusIcon.teleportTo(nameLabel.textX, nameLabel.textY + 20 * scale);
		statusLabel.setPosition(statusIcon.x + statusIcon.width + 5 * scale, statusIcon.y + statusIcon.height - 2 * scale);
	}
	
	private void chooseTerrain() {
		((TerrainSelection) tile.owner). currentTile = tile;
        // Returns to the screen the list dialog was opened over.
        view.showScreen(parent.parent);
	}
}
