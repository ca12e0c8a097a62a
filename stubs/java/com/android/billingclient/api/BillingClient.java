// Stand-in for Google Play Billing (com.android.billingclient:billing 8.0.0), which under Robolectric fails in build() for want of
// the Play services and data transport libraries it needs, and would find no Play Store here: this client is a device without
// Google Play. Setup answers BILLING_UNAVAILABLE and every other call SERVICE_DISCONNECTED, so nothing is ever paid; only test
// code may subclass it to act as a Play Store that charges. Same names and call forms as the library, only the members the app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class BillingClient {
    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1, OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) { return this; }
        public Builder enablePendingPurchases(PendingPurchasesParams params) { return this; }
        public Builder enableAutoServiceReconnection() { return this; }
        public BillingClient build() { return new BillingClient(); }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    static BillingResult disconnected() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).setDebugMessage("Service not connected.").build();
    }

    public boolean isReady() {
        return false;
    }

    /** Answers on the main thread, as the library does. */
    public void startConnection(BillingClientStateListener listener) {
        BillingResult result = BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                .setDebugMessage("Billing service unavailable on device.").build();
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(result));
    }

    public BillingResult isFeatureSupported(String feature) {
        return disconnected();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(disconnected(), QueryProductDetailsResult.create(new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return disconnected();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(disconnected(), params.getPurchaseToken());
    }
}
