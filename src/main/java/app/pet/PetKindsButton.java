/*
 * Shop icon button that plays a click and opens the pet kind list for its pet. The list gets the
 * same parent as this button's screen.
 */
package app.pet;

import app.audio.SoundPlayer;
import app.player.Pet;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class PetKindsButton extends ShopIconItem
{
    private Pet owner;

    public PetKindsButton(ListDialog screen, Pet owner)
    {
        super(screen, "pet_kinds");
        this.owner = owner;
    }

    @Override
    public void onTap(float x, float y)
    {
        app.musicPlayer.play(SoundPlayer.click);
        ListDialog screen = new PetKindListScreen(app, gameData, view, parent, owner);
        this.view.show(screen);
    }

}
