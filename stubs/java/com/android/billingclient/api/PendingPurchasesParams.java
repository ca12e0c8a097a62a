// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static final class Builder {
        /**
         * Stores nothing here; the library records this setting.
         */
        public Builder enableOneTimeProducts() { return this; }
        public PendingPurchasesParams build() { return new PendingPurchasesParams(); }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
