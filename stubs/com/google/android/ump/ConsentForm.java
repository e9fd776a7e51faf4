// Stand-in for the UMP consent SDK's ConsentForm: holds only the listener told when a form is dismissed.
package com.google.android.ump;

/**
 * No show(Activity, listener) here, which the UMP interface declares.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
