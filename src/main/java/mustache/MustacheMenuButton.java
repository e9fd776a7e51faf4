/*
 * Shop icon entry keyed "mustaches". A tap plays the click sound and opens MustacheMenu with the
 * remove entry enabled and the same sprite passed through.
 */
package mustache;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class MustacheMenuButton extends ShopIconItem {
  private CharacterSprite listener;

  public MustacheMenuButton(ListDialog parent, CharacterSprite c) {
    super(parent, "mustaches");
    this.listener = c;
  }

  @Override
  public void onTap(float x, float y) {
    app.musicPlayer.play(SoundPlayer.click);
    view.show(new MustacheMenu(app, gameData, view, parent, true, listener));
  }
}
