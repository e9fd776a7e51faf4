/*
 * A shop icon tile built with the "masks" key; tapping it plays a click and opens a MasksDialog
 * for the same cat.
 */
package app.masks;

import app.audio.SoundPlayer;
import app.expression.CharacterSprite;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class MasksButton extends ShopIconItem{

    private CharacterSprite cat;

    public MasksButton(ListDialog d, CharacterSprite cat){
        super(d,"masks");
        this.cat = cat;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);

        view.show(new MasksDialog(app,gameData,view,parent,cat));
    }
}
