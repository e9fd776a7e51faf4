// Stand-in for Google Play Billing's BillingClient: no store is reachable, so it answers unpaid. The connection
// is set up (response 0), product details come back empty, a launched purchase flow ends user-cancelled, and
// owned purchases are none unless a test sets some with setTestPurchases. Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the purchases the store reports as owned (until consumed). */
    public static synchronized void setTestPurchases(List<Purchase> purchases) {
        testPurchases.clear();
        testPurchases.addAll(purchases);
    }

    /**
     * The context is unused here; the library's builder needs it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(0), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(1), null));
        return new BillingResult(0);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> owned;
        synchronized (BillingClient.class) {
            owned = new ArrayList<>(testPurchases);
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(0), owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = 8; // ITEM_NOT_OWNED
        synchronized (BillingClient.class) {
            for (Purchase purchase : testPurchases) {
                if (purchase.b().equals(params.purchaseToken)) {
                    testPurchases.remove(purchase);
                    code = 0;
                    break;
                }
            }
        }
        BillingResult result = new BillingResult(code);
        handler.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases, where the library's build() throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
