/*
 * Item dialog for one phone that also drives the phone shown on the outside view. Asking for a
 * title previews the given model. clearReceived restores the current phone. Finishing a purchase
 * makes the bought model current and shows it.
 */
package app.phone;

import app.game2.PetState;
import app.shop2.ShopItem2;
import app.shop2.ShopItemDialog;
import app.ui2.Screen;

import me.pou.apq.App;
import me.pou.apq.outside.OutsideView;

public class PhoneSelectScreen extends ShopItemDialog {

    public PhoneSelectScreen(App app, PetState petState, OutsideView outsideView, Screen screen, PhoneModel phoneModel) {
        super(app, petState, outsideView, screen, phoneModel, false);
    }

    @Override
    public void clearReceived() {
        ((OutsideView) this.view).setPhone(this.gameData.phones.currentPhone);
        super.clearReceived();
    }

    @Override
    protected String getItemTitle(ShopItem2 shopItem2) {
        PhoneModel phoneModel = (PhoneModel) shopItem2;
        ((OutsideView) this.view).setPhone(phoneModel);
        return phoneModel.getDisplayName(this.app);
    }

    @Override
    protected void finishPurchase(ShopItem2 shopItem2, boolean z) {
        PhoneManager phoneManager = this.gameData.phones;
        PhoneModel phoneModel = phoneManager.currentPhone;
        PhoneModel phoneModel2 = (PhoneModel) shopItem2;
        if (phoneModel != phoneModel2) {
            phoneManager.currentPhone = phoneModel2;
        }
        ((OutsideView) this.view).setPhone(phoneManager.currentPhone);
        super.finishPurchase(shopItem2, z);
    }
}
