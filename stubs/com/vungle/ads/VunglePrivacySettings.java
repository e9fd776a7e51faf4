// Stand-in for the Vungle SDK's VunglePrivacySettings: the Vungle network is not reached, so the privacy
// settings it would pass on go nowhere.
package com.vungle.ads;

public class VunglePrivacySettings {
    public static void setCOPPAStatus(boolean isUserCoppa) {
    }

    public static void setCCPAStatus(boolean optedIn) {
    }

    public static void setGDPRStatus(boolean optedIn, String consentMessageVersion) {
    }

    public static void setPublishAndroidId(boolean publish) {
    }
}
