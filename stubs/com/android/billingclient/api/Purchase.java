// Stand-in for the Play Billing Library's Purchase: the purchase's JSON as the billing service sends it.
package com.android.billingclient.api;

import app.billing.BillingResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    // The result of the owned-purchases query: its list is null when the query failed.
    public static final class a_2 {
        public final BillingResult b;
        public final List<Purchase> a;

        public a_2(BillingResult result, List<Purchase> purchases) {
            b = result;
            a = purchases;
        }
    }
}
