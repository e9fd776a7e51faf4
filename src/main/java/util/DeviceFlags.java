/*
 * Reports whether the running build is debuggable by testing FLAG_DEBUGGABLE in the app's
 * ApplicationInfo, and answers false while App.getApp() still returns null.
 */
package util;

import android.content.pm.ApplicationInfo;

import me.pou.apq.App;

/**
 * Flags of the build running on this device. isEnabled is true for a debuggable build, where App
 * keeps the stored ad consent between starts instead of asking for it again.
 */
public class DeviceFlags {
    public static boolean isEnabled() {
        App app = App.getApp();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
