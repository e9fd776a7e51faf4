package app.headwear.ui;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;

public class HatContext extends ManagedList {
	/**
	 * The equipped hat; manager holds only the preview.
	 */
	public HatManager manager3;

	/** The same hat store, under the name the group buttons and colour screen use. */
	public HatManager slot;

	public HatContext(HatManager hatManager, CharacterSprite gameData) {
		super(gameData);
		manager3 = hatManager;
		slot = hatManager;
	}
}
