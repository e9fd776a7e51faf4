/*
 * Per-food record kept by FoodGameState on top of CountedItem. Acquiring a food refills and
 * selects the matching medicines entry and refreshes a RoomView fridge label; refreshFoodView
 * records one eating and feeds XP and achievements from the FoodItem's values.
 */
package app.food;

import app.game2.PetState;
import app.graphics.Counter;
import app.shop2.CountedItem;
import app.shop2.ItemCollection;
import app.shop2.ItemSlot;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

import org.json.JSONObject;

public class FoodRoom extends CountedItem {
    /** consumed, the times this food was eaten, under the name the food challenges read it by */
    public Counter count;

    public FoodRoom(ItemSlot item, ItemCollection cat) {
        super(item, cat);
        // Runs after super, so count refers to the Counter object consumed holds at this point.
        count = consumed;
    }

    @Override
    public void load(JSONObject state, int flags, int version) {
        super.load(state, flags, version);
        // Saves before version 74 keep the eaten count under "nE"; it is read after super.load,
        // and optInt yields 0 when the key is missing.
        if (version < 74)
            consumed.set(state.optInt("nE"));
    }

    @Override
    public void onAcquired(App host, PetState state, AppView view, boolean bought) {
        super.onAcquired(host, state, view, bought);
        state.medicines.refill();
        state.medicines.selectById(getItemCode());
        if (view instanceof RoomView)
            ((RoomView) view).updateFridgeLabel();
    }

    public FoodItem getFood() {
        return (FoodItem) item;
    }

    public void refreshFoodView(PetState state, AppView view) {
        FoodItem item= getFood();
        consumed.increment();
        state.stats.eaten.increment();
        // XP equals the sell price: eating code 301 adds 35 XP and, through getTextureRow,
        // triggers achievement 120 after 100 and 110.
        state.addXp(item.getSellPrice(), view);
        state.achievements.trigger(100, view);
        state.achievements.trigger(110, view);
        state.achievements.trigger(item.getTextureRow(), view);
    }
}
