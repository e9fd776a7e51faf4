/*
 * Returns ShopItem2.getMaxCount() unchanged as the unlock price, computing nothing itself.
 */
package app.shop2;

/**
 * The price of lifting a level lock early, the same for both item models.
 */
public class ShopUnlock {
    public static int getPrice() {
        return ShopItem2.getMaxCount();
    }
}
