// Stand-in for Google Mobile Ads' InitializationStatus: the state of the ad networks after initialisation
// (the app reads nothing from it).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
