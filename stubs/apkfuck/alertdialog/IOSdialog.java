// Stand-in for the modder's IOSdialog (a start-up dialog injected into the app): it shows nothing.
package apkfuck.alertdialog;

import android.content.Context;

public class IOSdialog {
    public static void showDialog(Context context) {
    }
}
