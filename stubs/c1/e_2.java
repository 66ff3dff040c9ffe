// Stand-in for the Play Billing Library's PurchasesUpdatedListener, under the name the app calls.
package c1;

import app.billing.BillingResult;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface e_2 {
    // Called on the main thread when a purchase flow ends; purchases is null when there are none.
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
