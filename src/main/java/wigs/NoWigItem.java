/*
 * Remove row in the wigs menu. A tap clears the selection held in gameData.rings, removes the hat
 * sprite from the character and closes the dialog; WigsMenu adds this row only while a wig is
 * selected.
 */
package wigs;

import app.audio.SoundPlayer;
import app.ui.dialog.RemoveButton;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;

public class NoWigItem extends RemoveButton{
    private CharacterSprite character;

    public NoWigItem(ListDialog dialog, CharacterSprite characterSprite){
        super(dialog,215,170);
        character = characterSprite;
    }

    @Override
    public void onTap(float tapX, float tapY){
        app.musicPlayer.play(SoundPlayer.click);
        gameData.rings.selected = null;
        character.setHatSprite(null);
        view.closeDialog();
    }
}
