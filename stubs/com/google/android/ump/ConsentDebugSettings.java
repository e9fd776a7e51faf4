// Stand-in for the UMP consent SDK's ConsentDebugSettings: debug geography for consent tests (the app passes none).
package com.google.android.ump;

/**
 * Empty here; the UMP class is built by a Builder with a debug geography.
 */
public class ConsentDebugSettings {
}
