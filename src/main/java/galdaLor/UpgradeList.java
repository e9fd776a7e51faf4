/*
 * Builds a fixed list of challenge objects in the constructor and unlocks them against the one
 * PetState given there. unlockAvailable checks every unclaimed challenge, and unlockGroup checks
 * only those of one group. Each marks a reached challenge claimed, runs its onUnlock and, when a
 * view is given, shows a ListCallback screen for it. Claimed state moves through a JSON array of
 * ids: saveUnlocked writes the claimed ids, and loadUnlocked marks them claimed again and
 * reapplies their rewards without showing anything. findById and findByGroup are linear scans used
 * for lookups.
 */
package galdaLor;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.goals.Connect;
import app.goals.Connect2;
import app.goals.CliffDash;
import app.goals.CliffJump;
import app.goals.CloudPass;
import app.goals.ColorMatch;
import app.goals.ColorTap;
import app.goals.ConsecutiveGoals;
import app.goals.FindPou;
import app.goals.FoodDrop;
import app.goals.FoodSwap;
import app.goals.FreeFall;
import app.goals.HillDrive;
import app.goals.Hoops;
import app.goals.JetPou;
import app.goals.MatchTap;
import app.goals.Memory;
import app.goals.PetWalk;
import app.goals.PouPopper;
import app.goals.Pool;
import app.goals.SkyHopGoal;
import app.goals.SkyJumpGoal;
import app.goals.StarPopperGoal;
import app.goals.TapSadPousGoal;
import app.goals.TumbleGoal;
import app.goals.WaterHop;
import app.goals.WinRoundsGoal;
import app.goals.WordFind;
import app.quest.Bounce;
import app.quest.Climb;
import app.quest.Collect;
import app.quest.CowTask;
import app.quest.Drink;
import app.quest.FriendData;
import app.quest.Fish;
import app.quest.Nap;
import app.quest.SoupTask;
import app.quest.SushiTask;
import app.quest.Tap;
import app.quest.VegetableTask;
import app.quest.Walk;
import poolWidth.WidthFour;
import poolWidth.WidthOne;
import poolWidth.WidthThree;
import poolWidth.WidthTwo;

import me.pou.apq.AppView;

import org.json.JSONArray;

public class UpgradeList extends ArrayList {
	private static final long serialVersionUID = -910143322725395487L;
	/**
	 * Shared state for every check and reward in this list: isReached, onUnlock, applyReward and
	 * each ListCallback receive this same object.
	 */
	private PetState save;
	
	public UpgradeList(PetState save) {
		this.save = save;
		// Entries are added in series of one class. Within a series the first argument counts up
		// by one and the second rises; in this series the third climbs 50 per step, e.g. Collect
		// runs 101 to 107 with third values 50 to 350. No two entries in the whole list share a
		// first argument.
		add(new Collect(101,1,50));
		add(new Collect(102,50,100));
		add(new Collect(103,100,150));
		add(new Collect(104,250,200));
		add(new Collect(105,500,250));
		add(new Collect(106,1000,300));
		add(new Collect(107,5000,350));
		
		// Quest tasks come in three tiers with second values 1, 3 and 9 and third values 100, 200
		// and 300. Their first arguments are not in order of addition, e.g. Fish 176 to 178
		// follows FriendData 181 to 183.
		add(new CowTask(111,1,100));
		add(new CowTask(112,3,200));
		add(new CowTask(113,9,300));
		add(new Climb(121,1,100));
		add(new Climb(122,3,200));
		add(new Climb(123,9,300));
		add(new VegetableTask(126,1,100));
		add(new VegetableTask(127,3,200));
		add(new VegetableTask(128,9,300));
		add(new Walk(131,1,100));
		add(new Walk(132,3,200));
		add(new Walk(133,9,300));
		add(new SushiTask(141,1,100));
		add(new SushiTask(142,3,200));
		add(new SushiTask(143,9,300));
		add(new Drink(151,1,100));
		add(new Drink(152,3,200));
		add(new Drink(153,9,300));
		add(new Tap(161,1,100));
		add(new Tap(162,3,200));
		add(new Tap(163,9,300));
		add(new Bounce(171,1,100));
		add(new Bounce(172,3,200));
		add(new Bounce(173,9,300));
		add(new FriendData(181,1,100));
		add(new FriendData(182,3,200));
		add(new FriendData(183,9,300));
		add(new Fish(176,1,100));
		add(new Fish(177,3,200));
		add(new Fish(178,9,300));
		add(new Nap(146,1,100));
		add(new Nap(147,3,200));
		add(new Nap(148,9,300));
		add(new SoupTask(191,1,100));
		add(new SoupTask(192,3,200));
		add(new SoupTask(193,9,300));
		
		add(new WidthOne(201,1,50));
		add(new WidthOne(202,10,100));
		add(new WidthOne(203,50,150));
		add(new WidthOne(204,100,200));
		add(new WidthOne(205,500,250));
		add(new WidthOne(206,1000,300));
		add(new WidthOne(207,5000,350));
		
		add(new WidthFour(301,1,50));
		add(new WidthFour(302,10,100));
		add(new WidthFour(303,50,150));
		add(new WidthFour(304,100,200));
		add(new WidthFour(305,500,250));
		add(new WidthFour(306,1000,300));
		add(new WidthFour(307,5000,350));
		
		add(new WidthTwo(401,1,50));
		add(new WidthTwo(402,10,100));
		add(new WidthTwo(403,50,150));
		add(new WidthTwo(404,100,200));
		add(new WidthTwo(405,500,250));
		add(new WidthTwo(406,1000,300));
		add(new WidthTwo(407,5000,350));
		
		// Goal series use five tiers with third values 50 to 250, except SkyJumpGoal below, which
		// adds a sixth tier at 2000 and 300.
		add(new FoodDrop(511, 50, 50));
		add(new FoodDrop(512, 100, 100));
		add(new FoodDrop(513, 250, 150));
		add(new FoodDrop(514, 500, 200));
		add(new FoodDrop(515, 1000, 250));
		
		add(new SkyJumpGoal(521, 50, 50));
		add(new SkyJumpGoal(522, 100, 100));
		add(new SkyJumpGoal(523, 250, 150));
		add(new SkyJumpGoal(524, 500, 200));
		add(new SkyJumpGoal(525, 1000, 250));
		add(new SkyJumpGoal(526, 2000, 300));

		add(new FreeFall(541, 50, 50));
		add(new FreeFall(542, 100, 100));
		add(new FreeFall(543, 250, 150));
		add(new FreeFall(544, 500, 200));
		add(new FreeFall(545, 1000, 250));
		
		add(new ColorMatch(531, 150, 50));
		add(new ColorMatch(532, 450, 100));
		add(new ColorMatch(533, 750, 150));
		add(new ColorMatch(534, 1500, 200));
		add(new ColorMatch(535, 3000, 250));

		add(new MatchTap(591, 500, 50));
		add(new MatchTap(592, 1000, 100));
		add(new MatchTap(593, 1500, 150));
		add(new MatchTap(594, 2000, 200));
		add(new MatchTap(595, 2500, 250));
		
		add(new ColorTap(601, 75, 50));
		add(new ColorTap(602, 150, 100));
		add(new ColorTap(603, 250, 150));
		add(new ColorTap(604, 350, 200));
		add(new ColorTap(605, 450, 250));
		
		add(new TapSadPousGoal(551, 25, 50));
		add(new TapSadPousGoal(552, 50, 100));
		add(new TapSadPousGoal(553, 100, 150));
		add(new TapSadPousGoal(554, 250, 200));
		add(new TapSadPousGoal(555, 500, 250));

		add(new WinRoundsGoal(561, 10, 50));
		add(new WinRoundsGoal(562, 20, 100));
		add(new WinRoundsGoal(563, 30, 150));
		add(new WinRoundsGoal(564, 40, 200));
		add(new WinRoundsGoal(565, 50, 250));
		
		add(new PouPopper(571, 500, 50));
		add(new PouPopper(572, 1000, 100));
		add(new PouPopper(573, 1500, 150));
		add(new PouPopper(574, 2500, 200));
		add(new PouPopper(575, 5000, 250));

		add(new FindPou(581, 10, 50));
		add(new FindPou(582, 20, 100));
		add(new FindPou(583, 30, 150));
		add(new FindPou(584, 40, 200));
		add(new FindPou(585, 50, 250));
		
		add(new Memory(611,1500, 50));
		add(new Memory(612, 3000, 100));
		add(new Memory(613, 4500, 150));
		add(new Memory(614, 6000, 200));
		add(new Memory(615, 8000, 250));

		add(new Connect(621, 20, 50));
		add(new Connect(622, 40, 100));
		add(new Connect(623, 60, 150));
		add(new Connect(624, 80, 200));
		add(new Connect(625, 100, 250));
		
		add(new ConsecutiveGoals(631, 10, 50));
		add(new ConsecutiveGoals(632, 20, 100));
		add(new ConsecutiveGoals(633, 30, 150));
		add(new ConsecutiveGoals(634, 40, 200));
		add(new ConsecutiveGoals(635, 50, 250));
		
		add(new CloudPass(641, 100, 50));
		add(new CloudPass(642, 200, 100));
		add(new CloudPass(643, 300, 150));
		add(new CloudPass(644, 500, 200));
		add(new CloudPass(645, 1000, 250));

		add(new CliffJump(651, 200, 50));
		add(new CliffJump(652, 400, 100));
		add(new CliffJump(653, 600, 150));
		add(new CliffJump(654, 800, 200));
		add(new CliffJump(655, 1000, 250));
		
		add(new Pool(661, 10, 50));
		add(new Pool(662, 20, 100));
		add(new Pool(663, 30, 150));
		add(new Pool(664, 40, 200));
		add(new Pool(665, 50, 250));

		add(new WaterHop(671, 100, 50));
		add(new WaterHop(672, 200, 100));
		add(new WaterHop(673, 300, 150));
		add(new WaterHop(674, 400, 200));
		add(new WaterHop(675, 500, 250));

		add(new SkyHopGoal(681, 100, 50));
		add(new SkyHopGoal(682, 200, 100));
		add(new SkyHopGoal(683, 300, 150));
		add(new SkyHopGoal(684, 400, 200));
		add(new SkyHopGoal(685, 500, 250));
		
		add(new HillDrive(691, 75, 50));
		add(new HillDrive(692, 150, 100));
		add(new HillDrive(693, 250, 150));
		add(new HillDrive(694, 350, 200));
		add(new HillDrive(695, 450, 250));
		
		add(new CliffDash(701, 200, 50));
		add(new CliffDash(702, 400, 100));
		add(new CliffDash(703, 600, 150));
		add(new CliffDash(704, 800, 200));
		add(new CliffDash(705, 1000, 250));

		add(new WordFind(711, 20, 50));
		add(new WordFind(712, 40, 100));
		add(new WordFind(713, 60, 150));
		add(new WordFind(714, 80, 200));
		add(new WordFind(715, 100, 250));

		add(new PetWalk(721, 100, 50));
		add(new PetWalk(722, 200, 100));
		add(new PetWalk(723, 300, 150));
		add(new PetWalk(724, 400, 200));
		add(new PetWalk(725, 500, 250));

		add(new JetPou(731, 30, 50));
		add(new JetPou(732, 60, 100));
		add(new JetPou(733, 90, 150));
		add(new JetPou(734, 120, 200));
		add(new JetPou(735, 150, 250));

		add(new Hoops(741, 40, 50));
		add(new Hoops(742, 80, 100));
		add(new Hoops(743, 120, 150));
		add(new Hoops(744, 160, 200));
		add(new Hoops(745, 200, 250));
		
		add(new TumbleGoal(751, 50, 50));
		add(new TumbleGoal(752, 100, 100));
		add(new TumbleGoal(753, 150, 150));
		add(new TumbleGoal(754, 200, 200));
		add(new TumbleGoal(755, 250, 250));
		
		add(new StarPopperGoal(761, 600, 50));
		add(new StarPopperGoal(762, 1200, 100));
		add(new StarPopperGoal(763, 2200, 150));
		add(new StarPopperGoal(764, 3600, 200));
		add(new StarPopperGoal(765, 7200, 250));
		
		add(new FoodSwap(771, 25, 50));
		add(new FoodSwap(772, 50, 100));
		add(new FoodSwap(773, 75, 150));
		add(new FoodSwap(774, 100, 200));
		add(new FoodSwap(775, 125, 250));
		
		add(new Connect2(781, 200, 50));
		add(new Connect2(782, 400, 100));
		add(new Connect2(783, 600, 150));
		add(new Connect2(784, 800, 200));
		add(new Connect2(785, 1000, 250));
		
		// WidthThree is added last although its first arguments start at 801; findById,
		// findByGroup and saveUnlocked follow this order of addition, not the numbering.
		add(new WidthThree(801, 1, 50));
		add(new WidthThree(802, 10, 100));
		add(new WidthThree(803, 50, 150));
		add(new WidthThree(804, 100, 200));
		add(new WidthThree(805, 500, 250));
		add(new WidthThree(806, 1000, 300));
		add(new WidthThree(807, 5000, 350));
	}
	
	public void unlockAvailable(AppView view) {
		for(Iterator it = this.iterator(); it.hasNext();) {
			Challenge chg = (Challenge) it.next();
			if(!chg.claimed) {
				// Failures are caught per challenge, so a throwing isReached or onUnlock doesn't
				// stop the loop, and the rest of the list is still checked.
				try {
					if(chg.isReached(save)) {
						// Set before onUnlock so that a throw from onUnlock still leaves the
						// challenge claimed, and it is not unlocked a second time on a later pass.
						chg.claimed = true;
						chg.onUnlock(save, view);
						// With a null view the unlock and its effects still happen, but no screen
						// is shown. Otherwise one ListCallback is shown for each challenge reached
						// in this pass, opened over the view's current screen.
						if(view != null) {
							view.showScreen(new ListCallback(view.app, save, view, view.currentScreen, chg, true));
						}
					}
				} catch(Exception e) {
				}
			}
		}
	}
	
	/**
	 * Same steps as unlockAvailable, limited to challenges whose group equals the argument; a
	 * group that no challenge has unlocks nothing.
	 */
	public void unlockGroup(int group, AppView view) {
		for(Iterator it = this.iterator(); it.hasNext();) {
			Challenge chg = (Challenge) it.next();
			if(!chg.claimed && chg.group == group) {
				try {
					if(chg.isReached(save)) {
						chg.claimed = true;
						chg.onUnlock(save, view);
						if(view != null) {
							view.showScreen(new ListCallback(view.app, save, view, view.currentScreen, chg, true));
						}
					}
				} catch(Exception e) {
				}
			}
		}
	}
	
	// Other names used for the checks above: on start every group is checked, after an event
	// only its group.
	public void attach(AppView view) {
		unlockAvailable(view);
	}

	/**
	 * trigger, unlock and update all forward to unlockGroup with the same arguments, so they
	 * behave identically.
	 */
	public void trigger(int group, AppView view) {
		unlockGroup(group, view);
	}

	public void unlock(int group, AppView view) {
		unlockGroup(group, view);
	}

	public void update(int group, AppView view) {
		unlockGroup(group, view);
	}

	/**
	 * Returns the new list built by findByGroup, so changing it does not change this list.
	 */
	public ArrayList getChallenges(int group) {
		return findByGroup(group);
	}

	/**
	 * Linear scan in order of addition that returns the first challenge with a matching id, or
	 * null when none matches; loadUnlocked checks for that null.
	 */
	public Challenge findById(int id) {
		for(int i = 0; i < size(); i++) {
			Challenge chg = (Challenge)this.get(i);
			if(chg.id == id) {
				return chg;
			}
		}
		return null;
	}
	
	/**
	 * Collects matches in order of addition into a new list, which is empty when no challenge has
	 * the group.
	 */
	public ArrayList findByGroup(int group) {
		ArrayList chgs = new ArrayList();
		for(int i = 0; i < size(); i++) {
			Challenge chg = (Challenge)this.get(i);
			if(chg.group == group) {
				chgs.add(chg);
			}
		}
		return chgs;
	}
	
	/**
	 * Reverses saveUnlocked. Each id in the JSON text marks its challenge claimed and runs
	 * applyReward with a null view, so rewards are restored without any screen and without the
	 * isReached check.
	 */
	public void loadUnlocked(String unlockedList, int index) {
		try {
			// If the text is not a valid JSON array, this constructor throws and the outer catch
			// ends the load with nothing marked.
			JSONArray a = new JSONArray(unlockedList);
			//id of challenges
			for(int i = 0, len = a.length(); i < len; i++) {
				// optInt gives 0 for an entry that is not a number; ids with no matching challenge
				// are skipped.
				int achv = a.optInt(i);
				Challenge challenge = findById(achv);
				if(challenge != null) {
					// Claimed is not tested first, so an id listed twice runs applyReward once for
					// each occurrence. A reward failure is caught for that id alone, and the loop
					// goes on.
					challenge.claimed = true;
					try {
						challenge.applyReward(save, null);
					}catch(Exception e) {
					}
				}
			}

		} catch (Exception e2) {
		}
	}
	
	/**
	 * Writes the ids of claimed challenges in order of addition, e.g. if only the challenges with
	 * ids 101 and 521 are claimed, the result is [101,521], which loadUnlocked reads back.
	 */
	public JSONArray saveUnlocked() {
		JSONArray unlocked = new JSONArray();
		for(int i = 0; i < size(); i++) {
			Challenge chg = (Challenge)this.get(i);			
			if(chg.claimed) {
				unlocked.put(chg.id);
			}
		}
		return unlocked;
	}
}
