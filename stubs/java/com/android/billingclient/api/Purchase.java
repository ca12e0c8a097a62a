// Stand-in for Google Play Billing (com.android.billingclient:billing): see BillingClient.java.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as Play reports it: its JSON (productId, purchaseToken, purchaseState, acknowledged) and signature. */
public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1, PENDING = 2;
    }

    private final JSONObject json;

    /**
     * The signature is dropped; the library keeps it.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", true);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    /**
     * Reads only productId; the library also reads a productIds array.
     */
    public List<String> getProducts() {
        return getSkus();
    }

    public ArrayList<String> getSkus() {
        ArrayList<String> list = new ArrayList<>();
        list.add(json.optString("productId"));
        return list;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + json;
    }
}
