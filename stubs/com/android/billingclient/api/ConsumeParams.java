// Stands in for com.android.billingclient.api.ConsumeParams (Google Play Billing 4).
package com.android.billingclient.api;

public class ConsumeParams {
    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** ConsumeParams.Builder */
    public static final class Builder {
        private String purchaseToken;

        Builder() {}

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            if (purchaseToken == null) throw new IllegalArgumentException("Purchase token must be set");
            return new ConsumeParams(purchaseToken);
        }
    }
}
