/*
 * Shop icon button that opens the pet screen for its pet after a click sound. On an outside view
 * it first calls changeState(2, 0). On any other view it shows the screen directly.
 */
package app.pet;

import app.audio.SoundPlayer;
import app.player.Pet;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.OutsideView;

public class PetButton extends ShopIconItem
{
    private Pet owner;

    public PetButton(ListDialog screen, Pet owner)
    {
        super(screen, "pet");
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        if(view instanceof OutsideView){
            OutsideView v = (OutsideView)view;
            v.changeState(2, 0);
        }
        ListDialog screen = new PetScreen(app, gameData, view, parent, owner);
        this.view.show(screen);
    }

}
