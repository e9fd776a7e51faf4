// Stand-in for Google Play Billing's Purchase: a purchase read from the store's JSON. The app calls the
// library's obfuscated accessors: d() = the product ids, b() = the purchase token.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Purchase {
    private final ArrayList<String> products = new ArrayList<>();
    private final String purchaseToken;

    /**
     * The signature is not kept, unlike the library's Purchase, which returns it from
     * getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.getString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.getString("productId"));
        }
        purchaseToken = json.optString("purchaseToken", json.optString("token"));
    }

    /** The product ids of this purchase. */
    public ArrayList<String> d() {
        return products;
    }

    /** The purchase token. */
    public String b() {
        return purchaseToken;
    }
}
