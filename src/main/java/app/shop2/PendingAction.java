/*
 * Pairs a ShopItem2 with an ItemCallback; fire() runs the callback's onComplete.
 */
package app.shop2;

public class PendingAction {
    private ItemCallback callback;
    public ShopItem2 item;

    public PendingAction(ShopItem2 item, ItemCallback controller) {
        this.item = item;
        callback = controller;
    }

    public void fire() {
        callback.onComplete();
    }
}
