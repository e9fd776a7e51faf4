/*
 * Purchase dialog for a single soap that previews the shown soap on the room view. getItemTitle
 * sets the room's soap to the item being titled, and clearReceived restores the stored selection.
 * finishPurchase records the bought soap as selected and refreshes the room's player.
 */
package app.room.soap;

import me.pou.apq.App;
import me.pou.apq.AppView;
import me.pou.apartment.room.RoomView;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

public class SoapPanel extends ShopItemDialog {

    public SoapPanel(App app, PetState gameData, AppView view, Screen listScreen, Soap soap) {
        super(app, gameData, view, listScreen, soap, false);
        enabled = false;
    }

    @Override
    public void clearReceived() {
        ((RoomView) view).setSoap(gameData.soaps.selectedSoap);
        super.clearReceived();
    }

    @Override
    protected void finishPurchase(ShopItem2 item, boolean success) {
        SoapStore soaps = gameData.soaps;
        Soap soap;
        // The selection is reassigned only when a different soap was bought.
        if (soaps.selectedSoap != (soap = (Soap) item)) {
            soaps.selectedSoap = soap;
        }

        if (view instanceof RoomView) {
            ((RoomView) view).player.refresh();
        }
        super.finishPurchase(item, success);
    }

    @Override
    protected String getItemTitle(ShopItem2 item) {
        Soap soap = (Soap) item;
        ((RoomView) view).setSoap(soap);
        return soap.getSoapName(app);
    }
}
