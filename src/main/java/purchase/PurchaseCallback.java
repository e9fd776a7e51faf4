/*
 * One-method hook that reports whether a completed paid purchase took effect.
 */
package purchase;

/**
 * Told when a paid purchase completes; returns whether the purchase was applied.
 */
public interface PurchaseCallback {
    boolean onPurchased();
}
