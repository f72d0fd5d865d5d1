// Stands in for com.android.billingclient.api.SkuDetailsParams (Google Play Billing 4).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    final List<String> skus;
    final String type;

    private SkuDetailsParams(List<String> skus, String type) {
        this.skus = skus;
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** SkuDetailsParams.Builder */
    public static final class Builder {
        private List<String> skus;
        private String type;

        Builder() {}

        public Builder setSkusList(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            if (skus == null || type == null) throw new IllegalArgumentException("SKU list and type must be set");
            return new SkuDetailsParams(skus, type);
        }
    }
}
