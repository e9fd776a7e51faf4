/*
 * Menu entry with the car_wheels icon that opens the wheel design list, passing on the car records
 * and the listener the later screens use to show the chosen wheel.
 */
package app.cars;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;

import me.pou.apq.outside.Plant;
import cars.CarRecords;

public class WheelDesignButton extends ShopIconItem {
    private CarRecords carData;
    private Plant listener;

    public WheelDesignButton(ListDialog list, CarRecords data, Plant plant) {
        super(list, "car_wheels");
        this.carData = data;
        this.listener = plant;
    }

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new WheelDesignScreen(app, gameData, view, parent, carData, listener));
    }
}
