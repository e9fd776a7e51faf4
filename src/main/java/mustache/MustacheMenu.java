/*
 * Top-level mustache dialog listing an optional remove entry and the five style buttons, all
 * sharing one CharacterSprite.
 */
package mustache;

import java.util.ArrayList;

import app.expression.CharacterSprite;
import app.game2.PetState;
import app.ui2.ListDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;

public class MustacheMenu extends ListDialog {
  private boolean showNone;
  private CharacterSprite sprite;

  public MustacheMenu(App main, PetState gd, AppView view, Screen parent, boolean showNone,
      CharacterSprite sprite) {
    super(main, gd, view, parent, true, main.getString(R.string.mustaches));
    this.showNone = showNone;
    this.sprite = sprite;
  }

  @Override
  public ArrayList reset() {
    ArrayList al = new ArrayList();

    // The remove entry appears only when the caller asks for it and a mustache is currently
    // selected.
    if (showNone && gameData.mustaches.selected != null) {
      al.add(new NoMustacheButton(this, sprite));
    }

    // Styles follow the order MustacheStore adds them in, where the third constructor value rises
    // from 199 to 1299 and the fourth from 1 to 90.
    al.add(new MustacheCategoryButton(this, 100, sprite));
    al.add(new MustacheCategoryButton(this, 400, sprite));
    al.add(new MustacheCategoryButton(this, 200, sprite));
    al.add(new MustacheCategoryButton(this, 300, sprite));
    al.add(new MustacheCategoryButton(this, 500, sprite));

    return al;
  }
}
