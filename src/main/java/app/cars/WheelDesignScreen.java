package app.cars;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemGroup;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui3.Sprite;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;
import cars.CarRecords;

/**
 * Lists the wheel designs as buttons, one per root group of the wheel page's catalog, each opening
 * that design's color list.
 */
public class WheelDesignScreen extends ListDialog {
    private CarRecords carRecords;
    private Plant listener;

    public WheelDesignScreen(App gameData, PetState gameData2, AppView view, Screen parent, CarRecords carRecords, Plant listener) {
        super(gameData, gameData2, view, parent, true, gameData.getString(R.string.select_design));
        this.carRecords = carRecords;
        this.listener = listener;
    }

    @Override
    public ArrayList reset() {
        ArrayList buttons = new ArrayList();
        // Loaded once and shared by all buttons rather than read again for each design.
        Sprite tire = new Sprite(CarWheel.loadTireImage());
        // The cast needs every root group to be a CarWheelCategory, which is what
        // CarWheelCatalog.getRootGroups returns.
        for (ItemGroup group : (ArrayList<ItemGroup>) carRecords.getWheelPage().game.getRootGroups()) {
            buttons.add(new WheelButton(this, tire, (CarWheelCategory) group, carRecords, listener));
        }
        return buttons;
    }
}
