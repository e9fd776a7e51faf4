/*
 * A single no-argument hook, so an implementation must already hold any state it needs.
 */
package app.shop2;

/**
 * Told once an item has been bought, or was already owned.
 */
public interface BuyCallback {
    void onBought();
}
