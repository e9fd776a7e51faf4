/*
 * Settings list whose rows depend on the current view, the API level and the age checks.
 */
package ui.settings;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.game.GameView;

import app.birthyear.BirthYearButton;
import app.game2.PetState;
import app.menu.gamecolor.GameColorsScreen;
import app.ui2.ListDialog;
import app.ui2.Screen;

import app.name.NameButton;

public class SettingsDialog extends ListDialog
    {
    public SettingsDialog(App app, PetState gameData, AppView view, Screen parent)
        {
        super(app, gameData, view, parent, true, App.getStringOrEmpty(R.string.settings));
        }


    @Override
    protected ArrayList reset()
        {
        ArrayList items = new ArrayList();

        // In GameView the name, birth-year and high-graphics rows are left out.
        boolean inGameView = (view instanceof GameView);

        if(!inGameView) items.add(new NameButton(this));
        if(!inGameView) items.add(new BirthYearButton(this));

        items.add(new SoundToggle(this));
        items.add(new MusicToggle(this));
        items.add(new NotificationsToggle(this));
        if(App.isApi26OrAbove() && !inGameView) items.add(new HighGraphicsToggle(this));

        items.add(new GameColorsScreen(this));
        // Users under 17 get no ad row. Everyone else gets either the privacy options button or
        // the personalized-ads toggle, never both, so the colors row is always last or second to
        // last.
        if(!app.isUnder17())
            {
            if(app.isPrivacyOptionsRequired()) items.add(new PrivacyOptionsButton(this));
            else items.add(new PersonalizedAdsToggle(this));
            }

        return items;
        }


    /**
     * Puts a new GameColorsScreen row in the place of the old one, so it shows the chosen colors;
     * the ad entry after it stays.
     */
    public void refreshLastItem()
        {
        // Scans back from the end, and since reset always adds a GameColorsScreen, the loop stops
        // on it. Example: outside GameView, on API 26 or above and not under 17, there are eight
        // rows; the scan starts at index 7 (the ad row) and stops at 6.
        int index = items.size()-1;
        while(!(items.get(index) instanceof GameColorsScreen)) index--;
        removeItemAt(index);
        insertItemAt(new GameColorsScreen(this), index);
        }
    }
