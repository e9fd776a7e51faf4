/*
 * List dialog for one phone category. reset turns every phone of that type in gameData.phones into
 * a PhoneItem row and returns the rows at once. A separate thread then calls refresh on each row
 * to load its image, so rows can appear before their pictures do.
 */
package app.phone;

import java.util.ArrayList;
import java.util.Iterator;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;

public class PhoneListScreen extends ListDialog {
    /**
     * Category code passed to filterByType. PhoneModel.localizedCategory gives a title only for
     * 100 and an empty one otherwise.
     */
    private int category;

    public PhoneListScreen(App app, PetState petState, OutsideView outsideView, Screen screen, int i) {
        super(app, petState, outsideView, screen, true, PhoneModel.localizedCategory(i));
        this.category = i;
    }

    @Override
    public ArrayList reset() {
        ArrayList filterByType = this.gameData.phones.filterByType(this.category);
        ArrayList arrayList = new ArrayList();
        Iterator it = filterByType.iterator();
        while (it.hasNext()) {
            arrayList.add(new PhoneItem(this, (PhoneModel) ((ShopItem2) it.next())));
        }
        // images are loaded off the UI thread
        new Thread() {
            @Override
            public void run() {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ((PhoneItem) ((Widget) it.next())).refresh();
                }
            }
        }.start();
        return arrayList;
    }
}
