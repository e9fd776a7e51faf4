/*
 * Menu entry that, when tapped, plays the click sound and opens the head color list screen,
 * passing along the shared edit state it was given.
 */
package app.pet.head;

import app.audio.SoundPlayer;
import app.pet.PetEditState;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

public class HeadColorMenuButton extends ShopIconItem {

    private PetEditState state;
    
    public HeadColorMenuButton(ListDialog parent, PetEditState state) {
        super(parent, "pet_head_colors");
        
        this.state = state;
    }
    
    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.pushScreen(new HeadColorScreen(app, gameData, view, parent, state));
    }

}
