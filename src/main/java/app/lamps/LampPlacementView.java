/*
 * Shop item dialog for one lamp that previews it in the room. getItemTitle shows the viewed lamp
 * via setLamp before returning its name, clearReceived puts the current lamp back first, and
 * finishPurchase makes the chosen lamp current and redraws the room's player before the base class
 * completes.
 */
package app.lamps;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

public class LampPlacementView extends ShopItemDialog {


    public LampPlacementView(App app, PetState petState, AppView appView, Screen screen, Lamp lamp) {
        super(app, petState, appView, screen, lamp, false);
    }

    @Override
    public void clearReceived() {
        ((RoomView)view).setLamp(gameData.lamps.currentLamp);
        super.clearReceived();
    }

    @Override
    protected void finishPurchase(ShopItem2 shopItem, boolean purchased) {
        Lamp lamp = gameData.lamps.currentLamp;
        Lamp newLamp = (Lamp)shopItem;
        if (lamp != newLamp) {
            gameData.lamps.currentLamp = newLamp;
        }
        if (view instanceof RoomView) {
            ((RoomView)view).player.draw();
        }
        super.finishPurchase(shopItem, purchased);
    }

    @Override
    protected String getItemTitle(ShopItem2 shopItem) {
        Lamp lamp = (Lamp)shopItem;
        ((RoomView)view).setLamp(lamp);
        return lamp.getName(app);
    }
}
