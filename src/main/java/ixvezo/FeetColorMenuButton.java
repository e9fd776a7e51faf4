/*
 * A menu icon labeled with the key "pet_feet_colors". A tap plays a click and opens FeetColorList
 * for the same pet.
 */
package ixvezo;

import app.audio.SoundPlayer;
import app.pet.PetEditState;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class FeetColorMenuButton extends ShopIconItem {

    private PetEditState pet;

    public FeetColorMenuButton(ListDialog parent, PetEditState pet) {
        super(parent, "pet_feet_colors");
        this.pet = pet;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushView(new FeetColorList(app, gameData, view, parent, pet));
    }
}
