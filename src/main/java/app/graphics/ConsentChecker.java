/*
 * Reads the IAB TCF strings from the default shared preferences and reports whether vendor 755 has
 * the required grants. Purpose 1 needs its own consent together with vendor 755's consent. Each of
 * purposes 2, 7, 9 and 10 needs either legitimate interest for both the purpose and the vendor, or
 * consent for both. A missing key reads as the empty string, so it grants nothing.
 */
package app.graphics;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import me.pou.apq.App;

public abstract class ConsentChecker {
    public static boolean hasConsent() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getAppInstance().getApplicationContext());
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        String vendorLegitInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        String purposeLegitInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");

        boolean vendorConsentIndex755 = isConsentGiven(vendorConsents, 755);
        boolean vendorLegitIndex755 = isConsentGiven(vendorLegitInterests, 755);

        List<Integer> consentPurposes = new ArrayList<>();
        consentPurposes.add(1);

        List<Integer> legitPurposes = new ArrayList<>();
        legitPurposes.add(2);
        legitPurposes.add(7);
        legitPurposes.add(9);
        legitPurposes.add(10);

        // The && stops early, so the legitimate interest check only runs once purpose 1 and vendor
        // consent have passed.
        return allPurposesConsented(consentPurposes, purposeConsents, vendorConsentIndex755) &&
                checkLegitimateInterests(legitPurposes, purposeConsents, purposeLegitInterests, vendorConsentIndex755, vendorLegitIndex755);

    }

    // the consent strings hold one character per id, '1' meaning granted
    private static boolean isConsentGiven(String consentString, int index) {
        if (consentString == null) {
            return false;
        }
        // Ids are 1-based, so id 755 reads charAt(754), and a string shorter than the id counts as
        // not granted. For example, "101" gives true for id 1, false for id 2 and false for id
        // 755.
        return (consentString.length() >= index && consentString.charAt(index - 1) == '1');
    }

    private static boolean allPurposesConsented(List<Integer> purposes, String purposeConsents, boolean vendorConsent) {
        for (int purpose : purposes) {
            if (!isConsentGiven(purposeConsents, purpose)) {
                return false;
            }
        }
        return vendorConsent;
    }

    private static boolean checkLegitimateInterests(List<Integer> purposes, String purposeConsents, String purposeLegitInterests, boolean vendorConsent, boolean vendorLegitIndex755) {
        for (int purpose : purposes) {
            // A purpose passes on either basis; purpose 7, for example, passes with only its own
            // legitimate interest bit and vendor 755's legitimate interest bit set.
            boolean purposeLegit = isConsentGiven(purposeLegitInterests, purpose) && vendorLegitIndex755;
            boolean purposeConsent = isConsentGiven(purposeConsents, purpose) && vendorConsent;
            if (!purposeLegit && !purposeConsent) {
                return false;
            }
        }
        return true;
    }
}
