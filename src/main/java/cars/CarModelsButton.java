/*
 * Shop icon labelled "car_models" that plays the click sound and opens the model list screen,
 * passing on its parent dialog and the garage plant.
 */
package cars;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import me.pou.apq.outside.Plant;

public class CarModelsButton extends ShopIconItem {
    private Plant garage;

    public CarModelsButton(ListDialog parent, Plant garage) {
        super(parent, "car_models");
        this.garage = garage;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.open(new CarModelsScreen(app, gameData, view, parent, garage));
    }
}
