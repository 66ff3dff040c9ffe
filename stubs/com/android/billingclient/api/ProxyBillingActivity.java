// Stand-in for the Play Billing Library's ProxyBillingActivity: starts the billing service's buy intent and
// broadcasts its result as PURCHASES_UPDATED to the app's receiver.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import util.BillingUtils;

public class ProxyBillingActivity extends Activity {
    public static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // This stub reads only the buy intent. The library's activity can also take a
        // subscription-management intent for price-change confirmation, and it reports that result
        // through a result receiver rather than a broadcast.
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException | RuntimeException ex) {
            BillingUtils.logError("ProxyBillingActivity", "Got exception while trying to start a purchase flow: " + ex);
            broadcastResult(6, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_LAUNCH_ACTIVITY) {
            return;
        }
        // No answer from the purchase screen means the user left it
        int responseCode = data == null ? (resultCode == RESULT_CANCELED ? 1 : 6)
                : BillingUtils.getResponseCode(data.getExtras(), "ProxyBillingActivity");
        broadcastResult(responseCode, data == null ? null : data.getExtras());
    }

    public final void broadcastResult(int responseCode, Bundle extras) {
        Intent intent = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
        intent.setPackage(getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("RESPONSE_CODE", responseCode);
        sendBroadcast(intent);
        finish();
    }
}
