/*
 * A captioned tile for one Deck group. Tapping it pushes a DeckListPage when the group has
 * subgroups, otherwise a DeckItemsPage of its decks. preloadIcons sets the tile's picture and
 * caption from the group.
 */
package app.deck;

import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.ArrayList;

import app.audio.SoundPlayer;
import app.ui2.CaptionedImage;
import app.ui2.ListDialog;

/**
 * One design or colour group in a deck list; a group of groups opens another list, a group of
 * decks the decks themselves.
 */
public class DeckListItem extends CaptionedImage {

	private Deck deck;
	private DeckContext context;

	public DeckListItem(ListDialog parent, Deck deck, DeckContext context) {
		// Starts with no image and an empty caption, and preloadIcons fills in both.
		super(parent, null, "");
		this.deck = deck;
		this.context = context;
	}

	@Override
	public void onTap(float x, float y) {
		app.musicPlayer.play(SoundPlayer.click);
		ArrayList groups = deck.getEntries();
		if (groups != null) {
			view.pushScreen(new DeckListPage(app, gameData, view, parent, deck, groups, context));
		} else {
			view.pushScreen(new DeckItemsPage(app, gameData, view, parent, deck, context));
		}
	}

	/**
	 * Runs on the loader thread; the caches are shared by every item of the list. Pictures are kept
	 * to 100 scaled units high.
	 */
	public void preloadIcons(SparseArray groups, SparseArray items) {
		Bitmap bitmap = deck.renderBitmap(context.manager2.game, groups, items);
		setImage(bitmap);
		// At scale 1, a picture 250 high gets the ratio 100 / 250 = 0.4; pictures 100 high or less
		// keep their size.
		if (image.height > scale * 100) {
			float ratio = scale * 100 / image.height;
			image.setScale(ratio, ratio);
		}
		setLabel(deck.getCaption());
	}
}
