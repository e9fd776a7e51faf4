package app.evlevo;

import evlevo.EvlevoMenu;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

public class EvlevoEditButton extends MoreButton {
   private CharacterSprite beardStore;

   public EvlevoEditButton(ListDialog dialog, CharacterSprite beardStore) {
      super(dialog, 215, 170);
      this.beardStore = beardStore;
   }

   @Override
   public void onTap(float x, float y) {
      this.app.musicPlayer.play(SoundPlayer.click);
      // Opens the evlevo menu with the last flag false, passing the same sprite so changes made
      // there show on this character.
      this.view.setScreen(new EvlevoMenu(this.app, this.gameData, this.view, this.parent, false, this.beardStore));
   }
}
