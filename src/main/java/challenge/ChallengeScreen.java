/*
 * Lists one achievement group as ChallengeRow entries, titled with the localized name
 * Challenge.nameKey gives for the group.
 */
package challenge;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import galdaLor.Challenge;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * The tiers of one achievement group, in the order UpgradeList holds them, each with its progress
 * or, once claimed, its coins and unlock.
 */
public class ChallengeScreen extends ListDialog {
	private int group;

	public ChallengeScreen(App app, PetState gameData, AppView view, Screen parent, int group) {
		super(app, gameData, view, parent, true, app.getLocalizedName(Challenge.nameKey(group)));
		this.group = group;
	}

	@Override
	protected ArrayList reset() {
		ArrayList rows = new ArrayList();
		// Rows are rebuilt from the group's tiers on each reset, so claimed state and progress are
		// read afresh then.
		for (Object challenge : gameData.achievements.findByGroup(group)) {
			rows.add(new ChallengeRow(this, (Challenge) challenge));
		}
		return rows;
	}
}
