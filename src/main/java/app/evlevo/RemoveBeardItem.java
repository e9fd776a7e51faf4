/*
 * A remove tile that clears the selected item in gameData.tattoos, takes the overlay off the
 * shared sprite by passing null, and closes the list.
 */
package app.evlevo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class RemoveBeardItem extends RemoveButton {
   private CharacterSprite beardStore;

   public RemoveBeardItem(ListDialog dialog, CharacterSprite beardStore) {
      super(dialog, 215, 170);
      this.beardStore = beardStore;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      this.gameData.tattoos.selected = null;
      this.beardStore.setHatOverlay(null);
      this.view.popScreen();
   }
}
