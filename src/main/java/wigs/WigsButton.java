/*
 * Shop icon labelled "wigs". A tap plays the click sound and opens a WigsMenu for the given
 * character.
 */
package wigs;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class WigsButton extends ShopIconItem{
    private CharacterSprite character;

    public WigsButton(ListDialog dialog, CharacterSprite characterSprite){
        super(dialog,"wigs");
        character=characterSprite;
    }

    @Override
    public void onTap(float tapX, float tapY){
        app.musicPlayer.play(SoundPlayer.click);
        view.openDialog(new WigsMenu(app,gameData,view,parent,character));
    }
}
