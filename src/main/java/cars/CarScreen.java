/*
 * Car menu dialog for the current car held in the decorations data. Its rows, in order, open the
 * model list, the SyviTia button, wheel design and the engine, suspension and tire shops, and
 * every row but the first is given this car.
 */
package cars;

import java.util.ArrayList;

import app.cars.WheelDesignButton;
import app.game2.PetState;
import app.garage.EngineShopButton;
import app.garage.SuspensionShopButton;
import app.garage.TireShopButton;
import app.ui2.ListDialog;
import app.ui2.Screen;
import syvitia.SyviTiaButton;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;

public class CarScreen extends ListDialog {
    private Plant garage;
    private CarRecords car;

    public CarScreen(App app, PetState gameData, AppView view, Screen parent, Plant garage) {
        super(app, gameData, view, parent, true, app.getString(R.string.car));
        // The car is read once here, so a later change of current car shows only in a newly built
        // CarScreen.
        car = gameData.decorations.car;
        this.garage = garage;
    }

    @Override
    protected ArrayList reset() {
        ArrayList children = new ArrayList();
        children.add(new CarModelsButton(this, garage));
        children.add(new SyviTiaButton(this, car, garage));
        children.add(new WheelDesignButton(this, car, garage));
        children.add(new EngineShopButton(this, car));
        children.add(new SuspensionShopButton(this, car));
        children.add(new TireShopButton(this, car));
        return children;
    }
}
