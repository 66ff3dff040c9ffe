// Stand-in for the Play Billing Library's BillingClientStateListener: the listener of the billing setup.
package com.android.billingclient.api;

import app.billing.BillingResult;

/**
 * Unlike the library's listener, this one has no onBillingServiceDisconnected() callback.
 */
public interface BillingClientStateListener {
    // Called on the main thread with the result of the billing setup.
    void onBillingSetupFinished(BillingResult result);
}
