package alvazo;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;

/**
 * Holds the headband save/collection together with the character sprite the headband menu works with.
 *
 */
public class HeadbandContext extends ManagedList {
	
	/**
	 * The headband save/collection.
	 */
	public HeadbandSave save;
	
	/**
	 * Creates a new headband menu context.
	 * @param save The headband save/collection
	 * @param manager Character sprite controller
	 */
	public HeadbandContext(HeadbandSave save, CharacterSprite manager) {
		// The base list keeps the character sprite as manager; menus preview alvazo on it.
		super(manager);
		this.save = save;
	}

}
