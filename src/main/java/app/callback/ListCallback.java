/*
 * Callback that receives a raw, untyped ArrayList as its result.
 */
package app.callback;

import java.util.ArrayList;

public interface ListCallback {
    void onResult(ArrayList list);
}
