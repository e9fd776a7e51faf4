/*
 * A list dialog titled with the potions string. Its reset builds one PotionEntry for each element
 * of gameData.potions, in list order, and casts each element to PotionItem.
 */
package app.potions;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class PotionScreen extends ListDialog {
    public PotionScreen(App app, PetState g, AppView view, Screen parent) {
        super(app, g, view, parent, true, app.getString(R.string.potions));
    }

    @Override
    public ArrayList reset() {
        ArrayList result = new ArrayList();

        // The size is read once, so the loop covers the list as it stood when reset began.
        int len = gameData.potions.size();
        for (int i = 0; i < len; i++) {
            result.add(new PotionEntry(this, (PotionItem) gameData.potions.get(i)));
        }
        return result;
    }
}
