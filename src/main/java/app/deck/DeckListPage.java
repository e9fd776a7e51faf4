/*
 * Deck list screen that shows either the catalog's root groups or one deck's entries as
 * DeckListItem rows, then preloads their icons on a background thread.
 */
package app.deck;

import android.util.SparseArray;

import java.util.ArrayList;

import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class DeckListPage extends ListDialog{
    private Deck parentDeck;
    private DeckContext context;
    private ArrayList decks;

    public DeckListPage(App app, PetState inGameData, AppView view, Screen parent, Deck parentDeck, ArrayList deckList, DeckContext context) {
        // Without a parent deck the title is the select_design string; otherwise it is the deck's
        // group title.
        super(app, inGameData, view, parent, true, parentDeck == null ? App.getStringOrEmpty(R.string.select_design) : parentDeck.getGroupTitle());
        this.parentDeck = parentDeck;
        this.context = context;
        decks = deckList;
    }

    @Override
    public ArrayList reset() {
        ArrayList items = new ArrayList();

        // With no parent deck, the catalog's root groups are used. With one, the given list is
        // used if it is not null, else the parent's entries.
        ArrayList deckList = parentDeck == null ? context.manager2.game.getRootGroups() : decks != null ? decks : parentDeck.getEntries();

        for(Object deck : deckList){
            items.add(new DeckListItem(this, (Deck) deck, context));
        }

        // Icons load on a new thread, so reset returns the rows at once. The two sparse arrays are
        // made once per pass and passed to every row.
        new Thread(){
            @Override
            public void run() {
                SparseArray<Deck> deckSparseArray = new SparseArray<>();
                SparseArray<HeadData> items1 = new SparseArray<>();
                for (Object item : items) {
                    if (item instanceof DeckListItem) {
                        DeckListItem item1 = ((DeckListItem) item);
                        item1.preloadIcons(deckSparseArray, items1);
                    }
                }
            }
        }.start();

        return items;
    }
}
