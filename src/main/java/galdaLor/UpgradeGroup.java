/*
 * A list dialog for one challenge group. Its title is the localized name found through
 * Challenge.nameKey for the group number. reset builds the rows as UpgradeItem entries, each made
 * from this dialog and an int. Group 0 lists six entries, and two of them, 1000 and 5000, are also
 * group numbers with their own cases; any other group yields an empty list.
 */
package galdaLor;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class UpgradeGroup extends ListDialog {
	/**
	 * Fixed for the dialog's life; reset switches on it to choose the rows.
	 */
	private int group;
	
	public UpgradeGroup(App app, PetState pet, AppView view,
			Screen parent, int group) {
		// The title is computed from the group argument itself, since the field is not yet
		// assigned at this point.
		super(app, pet, view, parent, true, app.getLocalizedName(Challenge.nameKey(group)));
		this.group = group;
	}
	
	@Override
	public ArrayList reset() {
		// A new list is built on every call, so the rows are rebuilt each time reset runs.
		ArrayList items = new ArrayList();
		switch(group) {
		case 0:
			items.add(new UpgradeItem(this, 1000));
			items.add(new UpgradeItem(this, 200));
			items.add(new UpgradeItem(this, 300));
			items.add(new UpgradeItem(this, 400));
			items.add(new UpgradeItem(this, 5000));
			items.add(new UpgradeItem(this, 800));
			break;
		// The values here and under 5000 fall in the same hundreds ranges as the first arguments
		// in UpgradeList, e.g. 120, marked climb, beside Climb 121 to 123.
		case 1000:
			items.add(new UpgradeItem(this, 100));
			items.add(new UpgradeItem(this, 160));
			items.add(new UpgradeItem(this, 170));
			items.add(new UpgradeItem(this, 180));
			items.add(new UpgradeItem(this, 130));
			items.add(new UpgradeItem(this, 120)); //climb
			items.add(new UpgradeItem(this, 125));
			items.add(new UpgradeItem(this, 190));
			items.add(new UpgradeItem(this, 140));
			items.add(new UpgradeItem(this, 145));
			items.add(new UpgradeItem(this, 175));
			items.add(new UpgradeItem(this, 150));
			items.add(new UpgradeItem(this, 110));
			break;
		case 5000:
			items.add(new UpgradeItem(this, 520)); //sky jump
			items.add(new UpgradeItem(this, 680)); //sky hop
			items.add(new UpgradeItem(this, 670)); //water hop
			items.add(new UpgradeItem(this, 730));
			items.add(new UpgradeItem(this, 770)); //swap food
			items.add(new UpgradeItem(this, 530)); //color match
			items.add(new UpgradeItem(this, 590)); //match tap
			items.add(new UpgradeItem(this, 600)); //color tap
			items.add(new UpgradeItem(this, 690)); //hill drive
			items.add(new UpgradeItem(this, 650)); //cliff jump
			items.add(new UpgradeItem(this, 700)); //cliff dash
			items.add(new UpgradeItem(this, 720)); //pet walk
			items.add(new UpgradeItem(this, 710)); //find words
			items.add(new UpgradeItem(this, 550)); //tap sad pous
			items.add(new UpgradeItem(this, 570)); //pou popper
			items.add(new UpgradeItem(this, 760)); //star popper
			items.add(new UpgradeItem(this, 750)); //tumble
			items.add(new UpgradeItem(this, 540));
			items.add(new UpgradeItem(this, 640)); //cloud pass
			items.add(new UpgradeItem(this, 740)); //hoops
			items.add(new UpgradeItem(this, 630)); //consecutive goals
			items.add(new UpgradeItem(this, 660)); //pool match
			items.add(new UpgradeItem(this, 620)); //connect
			items.add(new UpgradeItem(this, 780)); //connect2
			items.add(new UpgradeItem(this, 580)); //find pou
			items.add(new UpgradeItem(this, 610)); //memory match
			items.add(new UpgradeItem(this, 510)); //drop food
			items.add(new UpgradeItem(this, 560)); //win rounds
			break;
		}
		return items;
	}
}
