/*
 * A list dialog titled with the localized name of the goal type's folder, so type 100 uses the
 * goals string. Each reset builds new GoalCells for the store's goals of that type.
 */
package app.goals2;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class GoalListScreen extends ListDialog {

	private int goalType;
	
	public GoalListScreen(App w, PetState gd, OutsideView ld, Screen ps, int goalType) {
		super(w, gd, ld, ps, true, w.getLocalizedName(Goal.folderName(goalType)));
		this.goalType = goalType;
	}

	@Override
	public ArrayList reset() {
		ArrayList cells = new ArrayList();
		
		ArrayList items = gameData.goals.filterByType(goalType);
		
		for (Object oitem : items) {
			Goal item = (Goal) oitem;
			cells.add(new GoalCell(this, item));
		}
		return cells;
	}
}
