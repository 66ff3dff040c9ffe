/*
 * Turns each received broadcast into one onPurchasesUpdated call. The response code and the
 * purchase list both come from the intent's extras through BillingUtils, and a purchase that fails
 * to parse is reported as the shared error result with no list.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.BillingUtils;

import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.PurchasesUpdatedListener;

import org.json.JSONException;

// Receives PURCHASES_UPDATED and hands its result and purchases to the listener.
public final class ActivityRef extends BroadcastReceiver {
    public final PurchasesUpdatedListener listener;
    public boolean registered;
    public final BillingBroadcastManager manager;

    public ActivityRef(PurchasesUpdatedListener listener, BillingBroadcastManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult();
        // Null extras give 6 and extras without a code give 0, so a bare broadcast reads as OK.
        result.responseCode = BillingUtils.getResponseCode(intent.getExtras(), "BillingBroadcastManager");
        try {
            listener.onPurchasesUpdated(result, BillingUtils.getPurchases(intent.getExtras()));
        } catch (JSONException e) {
            BillingUtils.logError("BillingBroadcastManager", "Got an exception trying to decode the purchase: " + e);
            // The code read above is dropped here: the listener gets
            // BillingResults.resultErrorCode and a null list instead of a partly decoded one.
            listener.onPurchasesUpdated(BillingResults.resultErrorCode, null);
        }
    }
}
