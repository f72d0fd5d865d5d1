// Stands in for com.android.billingclient.api.SkuDetails (Google Play Billing 4): details made
// from the id asked for; with no store here, no price is known.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** The formatted price; empty, as no store has priced it. */
    public String getPrice() {
        return "";
    }

    public long getPriceAmountMicros() {
        return 0L;
    }
}
