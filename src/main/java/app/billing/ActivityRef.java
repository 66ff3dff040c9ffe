package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import util.BillingUtils;

import com.android.billingclient.api.y_2;

import org.json.JSONException;

// Receives PURCHASES_UPDATED and hands its result and purchases to the listener.
public final class ActivityRef extends BroadcastReceiver {
    public final c1.e_2 activity;
    public boolean b;
    public final y_2 c;

    public ActivityRef(c1.e_2 activity, y_2 manager) {
        this.activity = activity;
        this.c = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult();
        result.responseCode = BillingUtils.getResponseCode(intent.getExtras(), "BillingBroadcastManager");
        try {
            activity.onPurchasesUpdated(result, BillingUtils.getPurchases(intent.getExtras()));
        } catch (JSONException e) {
            BillingUtils.logError("BillingBroadcastManager", "Got an exception trying to decode the purchase: " + e);
            activity.onPurchasesUpdated(BillingResults.resultErrorCode, null);
        }
    }
}
