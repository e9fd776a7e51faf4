/*
 * Shows one food category as a list dialog titled with the category title, with one FoodItemView
 * per item of getItems(), in list order.
 */
package app.food;

import java.util.ArrayList;

import app.game2.PetState;
import app.shop2.ItemSlot;
import app.ui2.ListDialog;
import app.ui2.Screen;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class FoodCategoryView extends ListDialog {

    private FoodCategory category;

    public FoodCategoryView(App app, PetState gameData, AppView avw, Screen parent, FoodCategory category) {
        super(app, gameData, avw, parent, true, category.getTitle());
        this.category = category;
    }

    @Override
    public ArrayList reset() {
        ArrayList entries = new ArrayList();

        ArrayList items = this.category.getItems();

        int count = items.size();
        for (int i = 0; i < count; i++) {
            ItemSlot item = (ItemSlot) items.get(i);
            // Each ItemSlot is looked up in gameData.foods, and the result must be a FoodRoom or
            // the cast throws.
            FoodItemView iv = new FoodItemView(this, (FoodRoom) this.gameData.foods.findFood(item));
            entries.add(iv);
        }

        return entries;
    }
}
