// Stand-in for the Play Billing Library's owned-purchases query: asks the billing service for the purchases of a
// type, page by page, and parses them.
package com.android.billingclient.api;

import android.os.Bundle;
import android.text.TextUtils;

import app.billing.BillingResult;
import app.billing.BillingResults;
import util.BillingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class PurchasesQuery implements Callable<Purchase.PurchasesResult> {
    public final BillingClientImpl client;
    public final String type;

    public PurchasesQuery(BillingClientImpl client, String type) {
        this.client = client;
        this.type = type;
    }

    @Override
    public Purchase.PurchasesResult call() throws Exception {
        List<Purchase> purchases = new ArrayList<>();
        String continuationToken = null;
        do {
            // This stub always asks at API 3, even when the client's k flag says the service
            // supports API 9. There the library makes the extra-params call, which also passes its
            // version and pending-purchases setting.
            Bundle bundle = client.f.getPurchases(3, client.e.getPackageName(), type, continuationToken);
            int responseCode = BillingUtils.getResponseCode(bundle, "BillingClient");
            if (responseCode != 0) {
                BillingResult result = new BillingResult();
                result.responseCode = responseCode;
                return new Purchase.PurchasesResult(result, null);
            }
            try {
                List<Purchase> page = BillingUtils.getPurchases(bundle);
                if (page != null) {
                    purchases.addAll(page);
                }
            } catch (JSONException ex) {
                BillingUtils.logError("BillingClient", "Got an exception trying to decode the purchase: " + ex);
                return new Purchase.PurchasesResult(BillingResults.resultErrorCode, null);
            }
            continuationToken = bundle.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continuationToken));
        return new Purchase.PurchasesResult(BillingResults.resultOk, purchases);
    }
}
