// Stand-in for the Play Billing Library's BillingClientImpl: the connection state, the feature flags that
// BillingConnection learns from the service, and the executor that runs every service call off the main thread
// with a timeout.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.billing.BillingConnection;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingThreadFactory;
import app.billing.TaskRunnable;
import util.BillingService;
import util.BillingUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BillingClientImpl extends BillingClient {
    // State: 0 disconnected, 1 connecting, 2 connected, 3 closed
    public int state;
    public final String b;
    public final Handler c = new Handler(Looper.getMainLooper());
    public final BillingBroadcastManager d;
    public final Context e;
    public BillingService f;
    public BillingConnection g;
    // What the service supports: h subscriptions, j extra buy params (API 6), i API 8, k acknowledge and pending
    // purchases (API 9), l extended SKU details (API 10), m offer id tokens and o multi-item purchases (API 12),
    // n the SKU's package name (API 15)
    public boolean h, i, j, k, l, m, n, o;
    public final boolean p;
    public ExecutorService q;

    public BillingClientImpl(String libraryVersion, boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        b = libraryVersion != null ? libraryVersion : "3.0.3";
        p = enablePendingPurchases;
        e = context.getApplicationContext();
        d = new BillingBroadcastManager(e, listener);
    }

    public boolean isReady() {
        return state == 2 && f != null && g != null;
    }

    // The handler of the calling thread's looper, else of the main thread.
    public Handler b() {
        return Looper.myLooper() == null ? c : new Handler(Looper.myLooper());
    }

    // Hands a failed purchase flow to the purchases listener on the main thread.
    public void c(BillingResult result) {
        c.post(new TaskRunnable(this, result));
    }

    // The result for a call that could not be started.
    public BillingResult d() {
        return state == 0 || state == 3 ? BillingResults.resultServiceDisconnected : BillingResults.resultErrorCode;
    }

    // Runs the call on the billing executor; past 95% of the timeout, onTimeout runs on the handler.
    public Future e(Callable callable, long timeout, Runnable onTimeout, Handler handler) {
        if (q == null) {
            q = Executors.newFixedThreadPool(4, new BillingThreadFactory(this));
        }
        try {
            Future future = q.submit(callable);
            handler.postDelayed(new TaskRunnable(future, onTimeout), (long) (timeout * 0.95));
            return future;
        } catch (Exception ex) {
            BillingUtils.logError("BillingClient", "Async task throws exception " + ex);
            return null;
        }
    }
}
