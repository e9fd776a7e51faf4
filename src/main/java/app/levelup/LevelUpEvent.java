/*
 * A one-button Dialog2 that shows the level reached and the coins given; its button closes the
 * current screen.
 */
package app.levelup;

import android.content.Context;
import android.content.res.AssetManager;

import app.callback.Callback;
import app.game2.PetState;
import app.ui2.Dialog2;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

/**
 * Tells of a level reached and the coins it gave; OK closes it.
 */
public class LevelUpEvent extends Dialog2 {

    public LevelUpEvent(Context context, PetState state, final AppView view, AssetManager assets, int level, int coins) {
        // The cast requires the Context passed in to be the App. The '#' in the coins text is
        // replaced by the amount, so coins = 50 puts 50 there.
        super((App) context, state, view, null,
                App.getStringOrEmpty(R.string.level) + " " + level + "!",
                App.getStringOrEmpty(R.string.you_got_N_coins).replace("#", "" + coins),
                App.getStringOrEmpty(R.string.ok),
                new Callback() {
                    @Override
                    public void onDone() {
                        view.closeCurrentScreen();
                    }
                });
    }
}
