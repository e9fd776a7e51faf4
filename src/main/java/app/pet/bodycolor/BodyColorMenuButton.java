/*
 * Shop icon entry under the body-colors key. A tap plays the click sound and opens BodyColorMenu
 * for the pet being edited, passing on the current view and parent screen.
 */
package app.pet.bodycolor;

import app.audio.SoundPlayer;
import app.pet.PetEditState;
import app.shop.ShopIconItem;

public class BodyColorMenuButton extends ShopIconItem {
    private PetEditState pet;

    public BodyColorMenuButton(app.ui2.ListDialog owner, PetEditState pet) {
        super(owner, "pet_body_colors");
        this.pet = pet;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.showDialog(new app.pet.bodycolor.BodyColorMenu(app, gameData, view, parent, pet));
    }
}
