/*
 * Runs the app-wide setup steps once for an application context, after checking that the context
 * is not null. The flag is set before the steps run, so a nested call from a step returns without
 * repeating them, and a step that throws leaves the flag set so later calls do not retry.
 */
package app.startup;

import android.content.Context;

import app.init.CacheInit;
import app.init.ConfigInit;
import app.init.PrimaryInit;
import app.init.TrackerInit;
import app.util.LogInit;
import app.util.NetworkInit;
import app.util.Preconditions;
import app.util.StorageInit;

/**
 * Initializes components app-wide.
 *
 */

public class InitState {

    private boolean initialized;

    private void requireContext(Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context appContext) {
        requireContext(appContext);

        if (!isInitialized()) {
            // Set before the steps run so any nested initialize call sees it.
            setInitialized(true);
            // Steps run in this order; a throwing step stops the ones after it.
            PrimaryInit.getInstance().init(appContext);
            ConfigInit.getInstance().init(appContext);
            LogInit.init(appContext);
            NetworkInit.init(appContext);
            StorageInit.init(appContext);
            TrackerInit.getInstance().init(appContext);
            CacheInit.getInstance().init(appContext);
        }
    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
