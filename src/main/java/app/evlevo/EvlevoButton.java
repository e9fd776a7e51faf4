/*
 * A shop icon with the evlevo key that plays a click on tap and opens EvlevoView for the character
 * sprite it was built with.
 */
package app.evlevo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class EvlevoButton extends ShopIconItem {
   private CharacterSprite beardStore;

   public EvlevoButton(ListDialog dialog, CharacterSprite beardStore) {
      super(dialog, "evlevo");
      this.beardStore = beardStore;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      this.view.setScreen(new EvlevoView(this.app, this.gameData, this.view, this.parent, this.beardStore));
   }
}
