// Stand-in for the Play Billing Library's Purchase: the purchase's JSON as the billing service sends it.
package com.android.billingclient.api;

import app.billing.BillingResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    /**
     * Takes no signature, unlike the library's Purchase(json, signature) constructor.
     */
    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    // The result of the owned-purchases query: its list is null when the query failed.
    public static final class PurchasesResult {
        public final BillingResult billingResult;
        public final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }
    }
}
