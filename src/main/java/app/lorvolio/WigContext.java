/*
 * Pairs the wig state with a list manager built from the character, so every wig screen shares one
 * selection and one preview target.
 */
package app.lorvolio;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;

public class WigContext extends ManagedList
{
	public WigState state;
	
	public WigContext(WigState state, CharacterSprite character)
	{
		super(character);
		this.state = state;
	}
}
