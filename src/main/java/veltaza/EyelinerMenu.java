/*
 * Top veltaza dialog. It lists an optional remove row followed by one EyelinerSwatch per root
 * group of the collection's catalog, all sharing one session.
 */
package veltaza;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class EyelinerMenu extends ListDialog {
    private boolean showRemove;
    private EyelinerSession state;

    public EyelinerMenu(App app, PetState data, AppView view, Screen screen, boolean withRemove, EyelinerSession eyelinerSession) {
        super(app, data, view, screen, true, app.getString(R.string.veltaza));
        showRemove = withRemove;
        state = eyelinerSession;
    }

    @Override
    public ArrayList reset() {
        ArrayList widgets = new ArrayList();
        // The remove row is added only when the caller asked for it and a choice is currently
        // selected, so it appears only when there is something to remove.
        if (showRemove && state.data.selected != null) {
            widgets.add(new RemoveEyelinerButton(this,state));
        }
        ArrayList groups = state.data.game.getRootGroups();
        for (int i = 0; i < groups.size(); i++) {
            widgets.add(new EyelinerSwatch(this,(EyelinerGroup) groups.get(i),state));
        }
        return widgets;
    }
}
