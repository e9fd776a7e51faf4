/*
 * Lists every color of one wheel design as a price button, making sure each color has an item in
 * the wheel page first. All buttons share one list of those items, which they pass on to the
 * purchase screen.
 */
package app.cars;

import java.util.ArrayList;

import app.shop2.ItemCollection;
import app.shop2.ItemSlot;
import app.shop2.ShopItem;
import app.ui2.ListDialog;
import app.ui2.Screen;
import app.ui2.Widget;
import app.game2.PetState;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apq.R;
import me.pou.apq.outside.Plant;
import cars.CarRecords;

public class ColorSelectScreen extends ListDialog {
    private CarWheelCategory category;
    private CarRecords carData;
    private Plant outsideListener;

    public ColorSelectScreen(App gameData, PetState gameData2, AppView view, Screen screen, CarWheelCategory carWheelCategory, CarRecords carRecords, Plant leafListener) {
        super(gameData, gameData2, view, screen, true, gameData.getString(R.string.select_color));
        category = carWheelCategory;
        carData = carRecords;
        outsideListener = leafListener;
    }

    @Override
    public void getCost() {
        // While closed is set, every button's icon and price text is recomputed so ownership or
        // lock changes show; the cast relies on reset producing only WheelPriceButtons.
        if (closed) {
            for (Widget widget : (ArrayList<Widget>) items) {
                WheelPriceButton wheelButton = (WheelPriceButton) widget;
                wheelButton.updateLabels();
            }
        }
        super.getCost();
    }

    @Override
    public ArrayList reset() {
        ArrayList<ShopItem> tempBuyList = new ArrayList();
        ArrayList<WheelPriceButton> param = new ArrayList();
        ItemCollection wheelPage = carData.getWheelPage();
        for (Object obj : category.getItems()) {
            // getOrCreate makes sure each wheel has a ShopItem in the wheel page before a button
            // is built for it.
            ShopItem shopItem = wheelPage.getOrCreate((ItemSlot) obj);
            tempBuyList.add(shopItem);
            // The same tempBuyList object goes to every button and keeps growing, so once the loop
            // ends each button sees all the colors.
            param.add(new WheelPriceButton(this, tempBuyList, shopItem, outsideListener));
        }
        return param;
    }
}
