/*
 * Shows one mustache style as a 440 by 110 button with the style's name and red preview. A tap
 * plays the click sound and opens MustacheCategory for that style, passing the same sprite along.
 */
package mustache;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;
import app.ui2.TextImageWidget;

public class MustacheCategoryButton extends TextImageWidget {
  private int mustacheId;
  private CharacterSprite callback;

  public MustacheCategoryButton(ListDialog parent, int id, CharacterSprite c) {
    super(parent, 440, 110, EarItem.getName(id), EarItem.getImage(id), false);
    this.mustacheId = id;
    this.callback = c;
  }

  @Override
  public void onTap(float x, float y) {
    app.musicPlayer.play(SoundPlayer.click);
    view.show(new MustacheCategory(app, gameData, view, parent, mustacheId, callback));
  }
}
