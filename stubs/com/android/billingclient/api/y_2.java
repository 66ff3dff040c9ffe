// Stand-in for the Play Billing Library's broadcast manager: the context and the PURCHASES_UPDATED receiver that
// ActivityMain registers on it.
package com.android.billingclient.api;

import android.content.Context;

import app.billing.ActivityRef;

import c1.e_2;

public final class y_2 {
    public final Context a;
    public final ActivityRef b;

    public y_2(Context context, e_2 listener) {
        a = context;
        b = new ActivityRef(listener, this);
    }
}
