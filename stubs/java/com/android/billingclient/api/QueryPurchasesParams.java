// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    public static final class Builder {
        /**
         * The product type is dropped here, while Play Billing's builder keeps it for the
         * purchases query.
         */
        public Builder setProductType(String productType) { return this; }
        public QueryPurchasesParams build() { return new QueryPurchasesParams(); }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
