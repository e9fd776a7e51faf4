// Stand-in for the UMP consent SDK's FormError: why a consent form or update failed (the app reads nothing).
package com.google.android.ump;

/**
 * Empty here; the UMP FormError gives an error code and a message.
 */
public class FormError {
}
