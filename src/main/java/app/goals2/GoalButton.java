/*
 * Tapping plays a click, switches an OutsideView to state 4 with argument 1, and opens the goal
 * list for type 100 with this button's dialog as parent.
 */
package app.goals2;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class GoalButton extends ShopIconItem {

	public GoalButton(ListDialog ld) {
		super(ld, "goals");
	}
	
	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		if (view instanceof OutsideView)
			((OutsideView) view).changeState(4, 1);
		view.showScreen(new GoalListScreen(app, gameData, (OutsideView) view, parent, 100));
	}

}
