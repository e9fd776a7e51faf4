package ixvezo;

import app.audio.SoundPlayer;
import pet.PetEditor;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class FeetColorMenuButton extends ShopIconItem {

    private PetEditor pet;

    public FeetColorMenuButton(ListDialog parent, PetEditor pet) {
        super(parent, "pet_feet_colors");
        this.pet = pet;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushView(new FeetColorList(app, gameData, view, parent, pet));
    }
}
