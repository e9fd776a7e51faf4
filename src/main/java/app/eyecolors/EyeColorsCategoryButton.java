/*
 * Category tile that plays a click and opens the eye color menu. It passes along the same
 * EyeColorsState, so the menu, its buttons and the picker share one store and one options list.
 */
package app.eyecolors;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

//
// Shop Category Button
//
public class EyeColorsCategoryButton extends ShopIconItem {

    private EyeColorsState state;

    public EyeColorsCategoryButton(ListDialog parent, EyeColorsState state2) {
        super(parent, "eye_colors");

        this.state = state2;
    }

    @Override
    public void onTap(float x, float y) {
        this.app.musicPlayer.play(SoundPlayer.click);
        this.view.showDialog(new EyeColorsMenuView(this.app, this.gameData, this.view, this.parent, this.state));
    }

}
