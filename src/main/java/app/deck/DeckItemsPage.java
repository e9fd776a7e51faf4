/*
 * A list page of one Deck group's finished decks. reset turns each ScreenScale into a shop item
 * through the context's manager, records it in context.entries and wraps it in a DeckButton, then
 * draws the buttons' pictures on a background thread.
 */
package app.deck;

import java.util.ArrayList;
import java.util.Iterator;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

/**
 * The decks of one group, each with its price; the shop page pages through the same decks.
 */
public class DeckItemsPage extends ListDialog {

	private Deck deck;
	private DeckContext context;

	public DeckItemsPage(App app, PetState gameData, AppView view, Screen parent, Deck deck, DeckContext context) {
		super(app, gameData, view, parent, true, deck.getGroupTitle());
		this.deck = deck;
		this.context = context;
	}

	@Override
	public void getCost() {
		// Shown again after the shop page: a deck bought there shows as owned.
		if (closed) {
			for (Object row : items) {
				((DeckButton) row).updateStatus();
			}
		}
		super.getCost();
	}

	@Override
	public ArrayList reset() {
		final ArrayList rows = new ArrayList();
		// entries is replaced on every reset, so it always matches the rows of the latest list.
		context.entries = new ArrayList();
		Iterator iterator = deck.getItems().iterator();
		while (iterator.hasNext()) {
			ShopItem item = context.manager2.getOrCreate((ItemSlot) iterator.next());
			context.entries.add(item);
			rows.add(new DeckButton(this, (HeadData) item, context));
		}

		// The pictures are drawn in the background
		new Thread() {
			@Override
			public void run() {
				for (Object row : rows) {
					((DeckButton) row).refresh();
				}
			}
		}.start();
		// The rows are returned before their pictures are ready, and refresh fills the pictures in
		// later.
		return rows;
	}
}
