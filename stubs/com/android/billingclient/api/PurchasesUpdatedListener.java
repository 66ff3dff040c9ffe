// Stand-in for the Play Billing Library's PurchasesUpdatedListener.
package com.android.billingclient.api;

import app.billing.BillingResult;

import java.util.List;

public interface PurchasesUpdatedListener {
    // Called on the main thread when a purchase flow ends; purchases is null when there are none.
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
