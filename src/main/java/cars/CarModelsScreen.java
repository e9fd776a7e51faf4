/*
 * Dialog listing each root item of the decorations catalog as a car model row, each tied to the
 * record getOrCreate returns for it and all sharing one outside plant.
 */
package cars;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;

public class CarModelsScreen extends ListDialog {
    private Plant outsideModel;

    public CarModelsScreen(App app, PetState gameData, AppView view, Screen parent, Plant outsideModel) {
        super(app, gameData, view, parent, true, app.getString(R.string.select_model));
        this.outsideModel = outsideModel;
    }

    @Override
    public ArrayList reset() {
        ArrayList children = new ArrayList();
        for (ItemSlot manager : (ArrayList<ItemSlot>) gameData.decorations.game.getRootItems()) {
            children.add(new CarModelItem(this,
                    (CarRecords) gameData.decorations.getOrCreate(manager), outsideModel));
        }
        // Build the previews off the calling thread
        new Thread() {
            @Override
            public void run() {
                // The list is returned before this loop finishes, so rows draw without a preview
                // until their own buildPreview has run.
                for (Widget widget : (ArrayList<Widget>) children) {
                    ((CarModelItem) widget).buildPreview();
                }
            }
        }.start();
        return children;
    }
}
