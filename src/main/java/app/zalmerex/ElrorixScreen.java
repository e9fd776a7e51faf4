/*
 * Lists the wardrobe's zalmerex entries for a character. A remove row is added first only when one
 * is worn, and an apply button is added last only inside a room view. Previews for the entry rows
 * are loaded on a separate thread after the list is returned, so rows appear before their images.
 */
package app.zalmerex;

import java.util.ArrayList;
import java.util.Iterator;

import app.expression.CharacterSprite;
import app.elrorix.ZalmerexState;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apartment.room.RoomView;

public class ElrorixScreen extends ListDialog {

	private CharacterSprite character;

	public ElrorixScreen(App app, PetState s, AppView v, Screen s2, CharacterSprite characterSprite) {
		super(app, s, v, s2, true, app.getString(R.string.elrorix));
		character = characterSprite;
	}

	@Override
	public ArrayList reset() {
		final ArrayList l = new ArrayList();
		if (gameData.wardrobe.selected != null) {
			l.add(new NoZalmerexItem(this, character));
		}

		final ArrayList s = gameData.wardrobe.getItems();
		Iterator iterator = s.iterator();

		while (iterator.hasNext()) {
			final ZalmerexState zalmerexState = (ZalmerexState) iterator.next();
			l.add(new ZalmerexItem(this, zalmerexState, character));
		}

		if (view instanceof RoomView) {
			l.add(new ZalmerexApplyButton(this, character));
		}

		// Previews are loaded in the background
		new Thread() {
			@Override
			public void run() {
				// Only ZalmerexItem rows have previews; the remove and apply rows are passed over.
				int count = l.size();
				for (int i = 0; i < count; ++i) {
					final Widget w = (Widget) l.get(i);
					if (w instanceof ZalmerexItem) {
						ZalmerexItem item = (ZalmerexItem) w;
						item.updatePreview();
					}
				}
			}
		}.start();
		return l;
	}
}
