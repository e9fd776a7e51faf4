/*
 * Builds the games shown in the picker dialog, with the most recently played first. reset takes
 * every root GameType from gameData.coinMigrator.game and drops the multiplayer ones when
 * App.needsAgeGate is set. It then gets or creates each game's GameSave and orders the games by a
 * packed integer key. When allowedIds is given, only those ids become items. A thread then loads
 * each item's icon and name, so reset returns without waiting for them.
 */
package app.games;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class GameSelectList extends ListDialog {
    /**
     * Game ids allowed in the list; null lets every game through.
     */
    private ArrayList allowedIds;

    public GameSelectList(App app, PetState data, AppView view, Screen parentScreen, ArrayList allowedIds) {
        super(app,data, view, parentScreen, true, app.getString(R.string.select_game));
        this.allowedIds = allowedIds;
    }

    @Override
    protected ArrayList reset() {
        final ArrayList items = new ArrayList();
        int index;
        ArrayList children = gameData.coinMigrator.game.getRootItems();
        if (App.needsAgeGate) {
            index = children.size();
            // Walks backwards so that removing an entry does not shift the entries still to be
            // visited.
            while (--index >= 0) {
                if (((GameType) children.get(index)).isMultiplayer()) {
                    children.remove(index);
                }
            }
        }
        int v;
        GameType ss;
        final SparseArray map = new SparseArray();
        final ArrayList<Integer> sortedIndices = new ArrayList();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ss = (GameType) children.get(i);
            GameSave state = (GameSave) gameData.coinMigrator.getOrCreate(ss);
            // sort key: hidden unplayed games, then play order, then list position; the last two digits hold the game id
            v = (ss.isHidden() && state.numPlayers.get() == 0) ? 10000000 : 0;
            // Example: game id 7 at index 2 of 10 with pendingOrder 3 and no hidden weight gets
            // 30000 + 800 + 7 = 30807. The packing holds only while ids stay below 100, (size - i)
            // * 100 stays below 10000, and pendingOrder * 10000 stays below the hidden weight.
            v += state.pendingOrder * 10000;
            v += (size - i) * 100;
            v += ss.getCount();
            sortedIndices.add(v);
            map.put(ss.getCount(), state);
        }
        // Sorting ascending and then reversing puts the largest key first, so a higher
        // pendingOrder comes first and ties go to the earlier list position.
        Collections.sort(sortedIndices);
        Collections.reverse(sortedIndices);
        for (Integer s : (ArrayList<Integer>) sortedIndices) {
            // Reads the game id back from the last two digits to find the save stored under it in
            // map.
            GameSave state = (GameSave) map.get(s % 100);
            if (allowedIds != null && !allowedIds.contains(state.getCount())) {
                continue;
            }
            items.add(new GameSelectItem(this, state));
        }

        // Icons and labels load on this thread, so the items are returned before their images and
        // captions are set.
        new Thread() {
            @Override
            public void run() {
                for (Widget item : (ArrayList<Widget>) items) {
                    ((GameSelectItem) item).loadResources();
                }
            }
        }.start();
        return items;
    }
}
