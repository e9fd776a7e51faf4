/*
 * A shop icon item labelled car_colors that opens a CarColorPicker for its CarRecords with custom
 * set to false. Choosing colors there therefore only changes the preview stem image and the
 * current car's selection, rather than swapping in these records.
 */
package syvitia;

import me.pou.apq.outside.Plant;

import app.audio.SoundPlayer;
import app.shop.ShopIconItem;
import app.ui2.ListDialog;
import cars.CarRecords;

public class SyviTiaButton extends ShopIconItem {
    private CarRecords colorSet;
    private Plant outsideView;

    /**
     * @param  list  see {@link ShopIconItem}
     * @param  colorSet  see {@link CarColorPicker}
     * @param  outsideView  see {@link CarColorPicker}
     **/
    public SyviTiaButton(ListDialog list,
    CarRecords colorSet, Plant outsideView) {
        super(list, "car_colors");
        this.colorSet = colorSet;
        this.outsideView = outsideView;
    }

    @Override
    public void onTap(float x, float y) {
        app.sound.play(SoundPlayer.click);
        view.openScreen(new CarColorPicker(app, gameData, view, parent, colorSet, outsideView, false));
    }
}
