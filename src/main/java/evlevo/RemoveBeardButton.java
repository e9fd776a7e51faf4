/*
 * Row that clears the selected beard and the pet's overlay, then refreshes the view.
 */
package evlevo;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.RemoveItem;
import app.ui2.ListDialog;

public class RemoveBeardButton extends RemoveItem {

    private CharacterSprite pou;

    public RemoveBeardButton(ListDialog dialog, CharacterSprite pou) {
        super(dialog, 110);
        this.pou = pou;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Clearing selected also hides this row the next time EvlevoMenu runs reset.
        gameData.tattoos.selected = null;
        pou.setHatOverlay(null);
        view.refreshView();
    }
}
