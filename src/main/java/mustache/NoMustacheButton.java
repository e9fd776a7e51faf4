/*
 * Removal entry in MustacheMenu. A tap plays the click sound, clears the stored selection, removes
 * the sprite's back sprite and goes back one screen.
 */
package mustache;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

public class NoMustacheButton extends RemoveItem {
  private CharacterSprite listener;

  public NoMustacheButton(ListDialog parent, CharacterSprite c) {
    super(parent, 110);
    this.listener = c;
  }

  @Override
  public void onTap(float x, float y) {
    app.musicPlayer.play(SoundPlayer.click);
    gameData.mustaches.selected = null;
    listener.setBackSprite(null);
    view.goBack();
  }
}
