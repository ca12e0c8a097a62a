// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

/** The library builds these from Play's answer; here test code, acting as Play, may build one. */
public final class ProductDetails {
    private final String productId;

    public ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
