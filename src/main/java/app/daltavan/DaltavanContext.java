package app.daltavan;

import app.expression.CharacterSprite;
import app.shop2.ManagedList;

public class DaltavanContext extends ManagedList
{

  /**
   * Shared by every daltavan screen opened from one menu tap.
   */
  public DaltavanState state;

  public DaltavanContext(DaltavanState neckwearstate, CharacterSprite charactersprite)
  {
    super(charactersprite);
    state = neckwearstate;
  }
}
