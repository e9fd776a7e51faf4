/*
 * More button in the wigs menu that opens the wig list screen. It passes a WigContext built from
 * gameData.rings and the character, so that screen works on the same selection data and the same
 * character.
 */
package wigs;

import app.audio.SoundPlayer;
import app.ui.dialog.MoreButton;
import app.expression.CharacterSprite;
import app.ui2.ListDialog;
import app.lorvolio.WigContext;
import app.lorvolio.WigListScreen;

public class WigPurchaseButton extends MoreButton{
    private CharacterSprite character;

    public WigPurchaseButton(ListDialog dialog, CharacterSprite characterSprite){
        super(dialog,215,170);
        character = characterSprite;
    }

    @Override
    public void onTap(float tapX, float tapY){
        app.musicPlayer.play(SoundPlayer.click);
        view.openDialog(new WigListScreen(app,gameData,view,parent,false,null,null,new WigContext(gameData.rings,character)));
    }
}
