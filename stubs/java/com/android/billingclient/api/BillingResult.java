// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public static final class Builder {
        private final BillingResult result = new BillingResult();
        public Builder setResponseCode(int code) { result.responseCode = code; return this; }
        public Builder setDebugMessage(String message) { result.debugMessage = message; return this; }
        /**
         * Later setter calls change this result; the library's build makes a new one.
         */
        public BillingResult build() { return result; }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
