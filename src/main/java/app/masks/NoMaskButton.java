/*
 * A 215 by 170 remove tile: tapping it plays a click, clears the selected mask in the pet's data,
 * takes the mask off the cat's hairSprite2 and refreshes the view.
 */
package app.masks;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.RemoveButton;
import app.ui2.ListDialog;

public class NoMaskButton extends RemoveButton{

    private CharacterSprite cat;
    public NoMaskButton(ListDialog d, CharacterSprite cat){
        super(d,215 , 170);
        this.cat = cat;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        gameData.masks.selected = null;
        cat.hairSprite2.setMask(null);

        view.refresh();
    }
}
