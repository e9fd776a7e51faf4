/*
 * Lists the mustaches of one style as a dialog titled with EarItem.getName for that style. reset
 * turns each item returned by the store's filterByType into a MustacheItemButton. Every button
 * gets the same CharacterSprite, so choosing any of them previews on one pet.
 */
package mustache;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;

public class MustacheCategory extends ListDialog {
  private int category;
  private CharacterSprite sprite;

  public MustacheCategory(App main, PetState gd, AppView view, Screen parent, int category,
      CharacterSprite sprite) {
    super(main, gd, view, parent, true, EarItem.getName(category));
    this.category = category;
    this.sprite = sprite;
  }

  @Override
  public ArrayList reset() {
    ArrayList al = new ArrayList();

    ArrayList earItems = gameData.mustaches.filterByType(category);
    int n = earItems.size();
    for (int i = 0; i < n; i++) {
      al.add(new MustacheItemButton(this, (EarItem) earItems.get(i), sprite));
    }

    return al;
  }
}
