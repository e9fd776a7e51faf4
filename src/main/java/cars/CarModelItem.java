/*
 * List row for one car model, showing its label over a preview plant. A tap either makes the car
 * current and opens the car screen, or, when hasAny is false, opens the color picker. The preview
 * is only built by buildPreview, so draw skips it until then.
 */
package cars;

import android.graphics.Canvas;
import android.graphics.Color;

import app.audio.SoundPlayer;
import app.cars.CarWheel;
import app.ui2.ListDialog;
import app.ui2.Widget;
import app.ui3.OutlinedText;
import syvitia.CarColorPicker;
import me.pou.apq.outside.OutsideView;
import me.pou.apq.outside.Plant;

public class CarModelItem extends Widget {
    private CarRecords car;
    private Plant outsideModel;
    private OutlinedText title;
    private Plant preview;

    public CarModelItem(ListDialog parent, CarRecords car, Plant outsideModel) {
        super(parent, 440f, 130f);
        this.car = car;
        this.outsideModel = outsideModel;
        title = new OutlinedText(car.getCar().getLabel(), 30f,
                Color.WHITE, 5f, Color.BLACK, app.font);
        title.setPosition(scale * 10f, height / 2f - scale * 10f);
    }

    // Draw

    @Override
    public void draw(Canvas canvas) {
        if (preview != null) {
            preview.draw(canvas);
        }
        title.draw(canvas);
    }

    // Tap

    @Override
    public void onTap(float x, float y) {
        app.musicPlayer.play(SoundPlayer.click);
        if (car.hasAny()) {
            // An outside model is pointed at this car first so the outside view can redraw it
            // before the screen opens.
            if (outsideModel != null) {
                outsideModel.setData(car);
                if (view instanceof OutsideView) {
                    ((OutsideView) view).updateCar();
                }
            }
            gameData.decorations.car = car;
            view.open(new CarScreen(app, gameData, view, null, outsideModel));
        } else {
            view.open(new CarColorPicker(app, gameData, view, parent, car, outsideModel, true));
        }
    }

    @Override
    public void update(double speed) {
    }

    // Actions

    public void buildPreview() {
        Plant preview = new Plant(app, gameData);
        preview.setData(car);
        // When hasAny is false the preview gets default images: the color child for the gear count
        // and the wheel child for the type id combined with the seat count.
        if (!car.hasAny()) {
            CarModel model = car.getCar();
            preview.setStemImage(car.getColorPage().findChild(model.getGearCount()));
            preview.setLeafImage(car.getWheelPage().findChild(
                    CarWheel.combineId(model.getTypeId(), model.getSeatCount())));
        }
        // Scale fits the plant's base height to the row height; the position anchors it at the
        // row's bottom centre.
        preview.scale = height / preview.getBaseY();
        preview.setPosition(width / 2f, height);
        this.preview = preview;
    }
}
