// Stand-in for Google Play services' GooglePlayServicesUtil: reports the services as available (0 = SUCCESS).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always 0 here; the real check inspects the device's installed services.
        return 0;
    }
}
