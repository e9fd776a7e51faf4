/*
 * One-method callback that receives an IconRequest through onRendered.
 */
package app.server.api;

public interface IconCallback {
    void onRendered(IconRequest request);
}
