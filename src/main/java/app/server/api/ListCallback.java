/*
 * One-method callback that receives a result list and an int total through onPageLoaded.
 */
package app.server.api;

import java.util.ArrayList;

public interface ListCallback {
    void onPageLoaded(ArrayList result, int total);
}
