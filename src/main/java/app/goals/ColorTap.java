/*
 * Measures the hintsSpent value of the GameSave at index 12 of ps.coinMigrator against the target,
 * described with the score string. Each draw from 601 to 605 decides which children of ps.books
 * get markBlocked, and getUnlockText picks a color name for the same five draws. Both switches
 * must list the same draw values; any other draw changes nothing and gets null.
 */
package app.goals;

import android.util.SparseArray;

import galdaLor.Challenge;
import app.game2.PetState;
import app.games.GameSave;
import app.graphics.Counter;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class ColorTap extends Challenge {

    private Counter target;

    public ColorTap(int draw, int target, int coins) {
        super(draw, 600, coins);
        this.target = new Counter(target);
    }

    @Override
    public boolean isReached(PetState ps) {
        return ((GameSave) ps.coinMigrator.get(12)).hintsSpent.get() >= target.get();
    }

    @Override
    public void applyReward(PetState ps, AppView view) {
        // each level unlocks a Mafia hat in another color
        switch (draw) {
            // Draws 601 to 604 each mark a single child, found by id, passing on the same ps and
            // view.
            case 601:
                ps.books.findChild(113).markBlocked(ps, view);
                break;
            case 602:
                ps.books.findChild(112).markBlocked(ps, view);
                break;
            case 603:
                ps.books.findChild(114).markBlocked(ps, view);
                break;
            case 604:
                ps.books.findChild(115).markBlocked(ps, view);
                break;
            // The braces give the two arrays a scope limited to this case. The same pair is handed
            // to both findChildCached lookups, for ids 105 and 106, and is dropped after the
            // break.
            case 605: {
                SparseArray added = new SparseArray<>();
                SparseArray textures = new SparseArray<>();
                ps.books.findChildCached(105, added, textures).markBlocked(ps, view);
                ps.books.findChildCached(106, added, textures).markBlocked(ps, view);
                break;
            }
        }
    }

    @Override
    public float getProgress(PetState ps) {
        // The value does not depend on draw: 40 points against a target of 160 gives 0.25.
        return ((GameSave) ps.coinMigrator.get(12)).hintsSpent.get() / (float) target.get();
    }

    @Override
    public String getDescription() {
        return App.getStringOrEmpty(R.string.score_N_points_game).replace("#", "" + target.get()).
                replace("@", "Color Tap");
    }

    @Override
    public String getUnlockText(boolean first) {
        String color;
        switch (draw) {
            case 601:
                color = App.getStringOrEmpty(R.string.green);
                break;
            case 602:
                color = App.getStringOrEmpty(R.string.blue);
                break;
            case 603:
                color = App.getStringOrEmpty(R.string.orange);
                break;
            case 604:
                color = App.getStringOrEmpty(R.string.rose);
                break;
            case 605:
                color = App.getStringOrEmpty(R.string.purple);
                break;
            // Returning early skips building any text for draws outside 601 to 605.
            default:
                return null;
        }
        // Built by concatenation with a literal Mafia label and no space before the closing
        // exclamation mark; for draw 603 it reads unlocked, colon, hats, angle bracket, then Mafia
        // with the orange resource text in parentheses.
        return App.getStringOrEmpty(R.string.unlocked) + ": " + App.getStringOrEmpty(R.string
                .hats) + " > Mafia (" + color + ")!";
    }
}
