/*
 * A single-method callback that hands one loaded ShopItem to its receiver.
 */
package app.shop3;

/**
 * Receives the loaded account.
 */
public interface ShopCallback {
    void accept(ShopItem account);
}
