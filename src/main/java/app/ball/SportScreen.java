/*
 * A list dialog of ball panels for one leaf SportCategory, titled with that category's title.
 * reset builds one BallPanelView per ball from the player's saved selection, then refreshes the
 * panels on a separate thread.
 */
package app.ball;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class SportScreen extends ListDialog {

    private SportCategory category;

    public SportScreen(App context, PetState gameData, AppView view, Screen parent,
                       SportCategory category) {
        super(context, gameData, view, parent, true, category.getTitle());
        this.category = category;
    }

    /**
     * When the closed flag is set, each panel updates its labels before the base behavior runs.
     */
    @Override
    public void getCost() {
        if (closed) {
            for (Widget item : (ArrayList<Widget>) items) ((BallPanelView) item).updateLabels();
        }
        super.getCost();
    }

    /**
     * Expects category.getItems() to return a list, as for categories without entries. All panels
     * share one balls list, which grows as the loop runs and holds every selection once reset
     * returns.
     */
    @Override
    public ArrayList reset() {
        ArrayList result = new ArrayList();
        final ArrayList balls = new ArrayList();
        for (ItemSlot item : (ArrayList<ItemSlot>) category.getItems()) {
            BallSelection selection = (BallSelection) gameData.cosmetics.findSelection(item);
            balls.add(selection);
            result.add(new BallPanelView(this, selection, balls));
        }
        // refresh the panels in the background
        new Thread() {
            @Override
            public void run() {
                // The thread only reads result, which is complete before start() is called.
                for (Widget item : (ArrayList<Widget>) result) ((BallPanelView) item).refresh();
            }
        }.start();
        return result;
    }
}
