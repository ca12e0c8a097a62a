// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
