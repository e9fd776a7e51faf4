/*
 * Owned-state wrapper for one body colour, created by BodyColorManager. It exposes its slot as a
 * BodyColor, and when it is acquired with a banner and its capacity is 14, it sets
 * app.purchasedAny.
 */
package app.bodycolor;

import app.game2.PetState;
import app.shop2.ItemCollection;
import app.shop2.ItemNode;
import app.shop2.ItemSlot;
import me.pou.apq.App;
import me.pou.apq.AppView;

public class BodyColorItem extends ItemNode {
    public BodyColorItem(ItemSlot reference, ItemCollection manager) {
        super(reference, manager);
    }

    @Override
    public void onAcquired(App app, PetState gameData, AppView appView, boolean showBanner) {
        super.onAcquired(app, gameData, appView, showBanner);
        if(showBanner && !app.purchasedAny && getCapacity() == 14){
            app.purchasedAny = true;
        }
    }

    public BodyColor getBodyColor(){
        return (BodyColor) manager;
    }

}
