/*
 * Completion hook that PendingAction.fire invokes through onComplete.
 */
package app.shop2;

public interface ItemCallback {
    void onComplete();
}
