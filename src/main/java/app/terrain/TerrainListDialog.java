/*
 * Builds the rows of the terrain picker. For every catalog item it fetches or creates the matching
 * TerrainTile in the game save's TerrainSelection, and it marks the row holding the current tile.
 * Rows keep the order of getRootItems.
 */
package app.terrain;

import java.util.ArrayList;

import app.games.GameSave;
import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class TerrainListDialog extends ListDialog {
	
	private GameSave gameSave;

	public TerrainListDialog(App app, PetState gameData, AppView view, Screen parent, GameSave gameSave) {
		super(app, gameData, view, parent, true, app.getString(R.string.select_terrain));
		this.gameSave = gameSave;
	}
	
	@Override
	public ArrayList reset() {
		ArrayList rows = new ArrayList();
		
		TerrainSelection selection = gameSave.getExtraState();
		ArrayList<ItemSlot> fullList = selection.game.getRootItems();
		for (ItemSlot slot : fullList) {
			TerrainTile tile = (TerrainTile) selection.getOrCreate(slot);
			// The comparison is by identity, so a row is marked chosen only when getOrCreate
			// returned the very object stored in currentTile.
			rows.add(new TerrainRow(this, tile, selection.currentTile == tile));
		}
		return rows;
	}
}
