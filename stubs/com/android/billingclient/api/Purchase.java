// Stands in for com.android.billingclient.api.Purchase (Google Play Billing 4): a purchase that a
// test has set on the billing stand-in. a = getOriginalJson.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Purchase {
    /** States of a purchase. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }

    /** Purchase.PurchasesResult */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        /** The purchases owned; null when the client could not answer. */
        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final String purchaseToken;

    Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(sku));
    }

    /** getOriginalJson */
    public String a() {
        try {
            return new JSONObject()
                    .put("productIds", new JSONArray().put(sku))
                    .put("purchaseToken", purchaseToken)
                    .put("purchaseState", getPurchaseState())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
