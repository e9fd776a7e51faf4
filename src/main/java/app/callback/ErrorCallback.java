/*
 * Callback that receives an error message as a String.
 */
package app.callback;

public interface ErrorCallback {
    void onResult(String error);
}
