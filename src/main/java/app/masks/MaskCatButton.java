/*
 * A 215 by 170 list tile. When tapped, it plays a click and opens a MaskLevelScreen whose
 * MaskContext is built from the pet's mask data, the cat's hairSprite2 and the cat itself.
 */
package app.masks;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.ui.dialog.MoreButton;
import app.ui2.ListDialog;

import masks.MaskContext;
import masks.MaskLevelScreen;

public class MaskCatButton extends MoreButton{

    private CharacterSprite cat;
    public MaskCatButton(ListDialog d, CharacterSprite cat){
        super(d,215 , 170);
        this.cat = cat;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.show(new MaskLevelScreen(app,gameData,view,parent,false,null, null,new MaskContext(gameData.masks,cat.hairSprite2,true,cat)));
    }

}
