/*
 * Shows one wheel design as its image drawn over a tire, and on tap opens the color list for that
 * design.
 */
package app.cars;

import android.graphics.Canvas;

import app.audio.SoundPlayer;
import app.ui3.Sprite;
import app.ui2.ListDialog;
import app.ui2.Widget;

import me.pou.apq.outside.Plant;
import cars.CarRecords;

public class WheelButton extends Widget {
    private Sprite baseImage;
    private CarWheelCategory category;
    private CarRecords carData;
    private Plant listener;
    private Sprite wheelImage;

    public WheelButton(ListDialog parent, Sprite baseImage, CarWheelCategory category, CarRecords carData, Plant listener) {
        super(parent, 100.0f, 100.0f);
        this.category = category;
        this.carData = carData;
        this.listener = listener;
        // The tire sprite comes from the caller; WheelDesignScreen passes one shared sprite to
        // every button.
        this.baseImage = baseImage;
        this.wheelImage = new Sprite(category.loadImage());
    }

    @Override
    public void draw(Canvas canvas) {
        // Tire first, so the design is drawn on top of it.
        baseImage.draw(canvas);
        wheelImage.draw(canvas);
    }

    @Override
    public void onTap(float f, float f2) {
        app.musicPlayer.play(SoundPlayer.click);
        view.openScreen(new ColorSelectScreen(app, gameData, view, parent, category, carData, listener));
    }

    @Override
    public void update(double d) {
    }
}
