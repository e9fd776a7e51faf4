/*
 * A one-method callback that passes a single boolean answer back.
 */
package app.callback;

/**
 * Receives the answer to a yes/no question or a permission request.
 */
public interface ConfirmCallback {
    void onResult(boolean confirmed);
}
