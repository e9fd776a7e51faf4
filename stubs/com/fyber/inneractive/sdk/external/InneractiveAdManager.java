// Stand-in for the Fyber (Inneractive) SDK's InneractiveAdManager: the Fyber network is not reached, so the
// audience and privacy settings it would pass on go nowhere.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static void currentAudienceIsAChild() {
    }

    public static void currentAudienceAppliesToCoppa() {
    }

    public static void setGdprConsent(boolean wasConsented) {
    }

    public static void setUSPrivacyString(String privacyString) {
    }

    public static void setLgpdConsent(boolean wasConsented) {
    }
}
