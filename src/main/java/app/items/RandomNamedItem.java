/*
 * Base for request-building items that carry a save, its game type, and a name made from the
 * type's name plus a random number.
 */
package app.items;

import app.games.GameSave;
import app.games.GameType;
import app.game2.PetState;
import app.network.RequestFactory;

import me.pou.apq.App;

//
// Item with a random number as part of the name
//
public abstract class RandomNamedItem extends RequestFactory {
    public String name;
    public String tag;

    public GameSave data;
    public GameType info;

    public abstract int getType();

    public RandomNamedItem(App app, PetState state, GameSave data) {
        super(app, state);

        this.data = data;
        this.info = data.getGameType();
    }

    public boolean isVisible() {
        return true;
    }

    public void randomizeName() {
        // Math.random lies in [0, 1), so the suffix runs from 1 to 999. For example, 0.5 gives
        // 500.5, which is cast to 500.
        this.name = this.info.getName() + " " + (int) (Math.random() * 999.0d + 1.0d);

    }

    public int getSize() {
        return 1;
    }

    public int getCost() {
        return 2;
    }
}
