/*
 * Shop icon labelled "car" that plays the click sound and opens the car screen for the garage
 * plant it was built with.
 */
package cars;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.outside.OutsideView;
import me.pou.apq.outside.Plant;

public class CarButton extends ShopIconItem {
    private Plant garage;

    public CarButton(ListDialog parent, Plant garage) {
        super(parent, "car");
        this.garage = garage;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        // Only an outside view is switched to state (5, 3) before the screen opens; any other view
        // opens it directly.
        if (view instanceof OutsideView) {
            ((OutsideView) view).changeState(5, 3);
        }
        view.open(new CarScreen(app, gameData, view, parent, garage));
    }
}
