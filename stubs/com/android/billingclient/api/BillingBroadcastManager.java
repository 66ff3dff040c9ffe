// Stand-in for the Play Billing Library's BillingBroadcastManager: the context and the PURCHASES_UPDATED receiver
// that ActivityMain registers on it.
package com.android.billingclient.api;

import android.content.Context;

import app.billing.ActivityRef;

public final class BillingBroadcastManager {
    public final Context context;
    public final ActivityRef receiver;

    public BillingBroadcastManager(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        receiver = new ActivityRef(listener, this);
    }
}
