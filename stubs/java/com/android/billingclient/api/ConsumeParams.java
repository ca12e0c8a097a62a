// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public final class ConsumeParams {
    private String purchaseToken;

    public static final class Builder {
        private final ConsumeParams params = new ConsumeParams();
        public Builder setPurchaseToken(String token) { params.purchaseToken = token; return this; }
        /**
         * Builds with no token set; the library throws instead.
         */
        public ConsumeParams build() { return params; }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
