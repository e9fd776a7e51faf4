/*
 * Lists every lipstick of one category as a LipstickCard and passes each card the character sprite
 * for previewing. The title is the localized texture name: "thin" for 100, "thick" for 200, and
 * empty for anything else.
 */
package lanvidex;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class LipstickCategory extends ListDialog {

	private int type;
	private CharacterSprite sprite;
	
	public LipstickCategory(App app, PetState gameData, AppView view, Screen parent, int type, CharacterSprite sprite) {
		super(app, gameData, view, parent, true, app.getLocalizedName(Lipstick.getTextureName(type)));
		this.type = type;
		this.sprite = sprite;
	}
	
	@Override
	public ArrayList<? extends Widget> reset() {
		ArrayList<LipstickCard> cards = new ArrayList<LipstickCard>();
		
		// The list is raw, and each entry is cast to Lipstick, so the filtered inventory must
		// contain only Lipstick items.
		ArrayList lanvidex = gameData.lanvidex.filterByType(type);
		int length = lanvidex.size();
		for (int i = 0; i < length; i++) {
			Lipstick lipstick = (Lipstick) lanvidex.get(i);
			cards.add(new LipstickCard(this, lipstick, sprite));
		}
		
		return cards;
	}
}
