/*
 * Top-level lipstick list. It shows an unequip entry first, but only when unequipping is allowed
 * and a lipstick is selected. Below it are previews for the thin (100) and thick (200) categories,
 * and every entry shares the character sprite.
 */
package lanvidex;

import java.util.ArrayList;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class LipstickMenu extends ListDialog {
	
	private boolean canUnequip;
	private CharacterSprite sprite;
	
	public LipstickMenu(App app, PetState gameData, AppView view, Screen parent, boolean canUnequip, CharacterSprite sprite) {
		super(app, gameData, view, parent, true, app.getString(R.string.lanvidex));
		this.canUnequip = canUnequip;
		this.sprite = sprite;
	}

	@Override
	public ArrayList<? extends Widget> reset() {
		ArrayList<Widget> buttons = new ArrayList<Widget>();
		
		// With canUnequip false, or with nothing selected, the list holds just the two category
		// previews.
		if (canUnequip && gameData.lanvidex.selectedLipstick != null) {
			buttons.add(new UnequipButton(this, sprite));
		}
		
		buttons.add(new LipstickPreview(this, 100, sprite));
		buttons.add(new LipstickPreview(this, 200, sprite));
		
		return buttons;
	}
}
