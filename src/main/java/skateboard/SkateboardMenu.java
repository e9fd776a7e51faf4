/*
 * Skateboard menu with two rows, deck and wheels, each given the board and the pet sprite taken
 * from the outside view.
 */
package skateboard;

import app.deck.DeckMenuButton;
import app.expression.CharacterSprite;
import app.game2.PetState;
import app.headwear.state.WheelsMenuButton;
import app.ui2.ListDialog;
import app.ui2.Screen;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Blossom;
import me.pou.apq.outside.OutsideView;

public class SkateboardMenu extends ListDialog {

    public SkateboardMenu(App app, PetState gameData, AppView view, Screen parent) {
        super(app, gameData, view, parent, true, app.getString(R.string.skateboard));
    }

    @Override
    protected ArrayList reset() {
        // Both casts require the view to be an OutsideView; any other view throws
        // ClassCastException here when reset builds the list.
        Blossom board = ((OutsideView)view).getSkateboard();
        CharacterSprite pou = ((OutsideView)view).getPou();
        ArrayList items = new ArrayList();
        items.add(new DeckMenuButton(this, board, pou));
        items.add(new WheelsMenuButton(this, board, pou));
        return items;
    }
}
