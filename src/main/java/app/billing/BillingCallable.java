/*
 * Runs one of two remote billing calls as a Callable, chosen by which constructor built it. Mode 0
 * acknowledges a purchase through the client's service, logs the outcome and always returns null.
 * Mode 1 asks the service for a buy intent for a sku and returns the service's reply. The client,
 * item and payload are stored untyped and cast back in call(), so each cast holds only because the
 * mode set by the constructor matches the types that constructor stored.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import app.quiz.billing.ActivityCallback;
import util.BillingService;
import util.BillingUtils;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class BillingCallable implements Callable {
    /**
     * 0 selects the acknowledge path and 1 the buy-intent path; call() sends every value other
     * than 0 down the buy-intent path.
     */
    public final int mode;

    public final BillingClientImpl client;
    public final Object purchase;
    public final Object payload;


    public BillingCallable(BillingClientImpl client, Purchase2 purchase, ActivityCallback payload) {
        this.mode = 0;
        this.client = client;
        this.purchase = purchase;
        this.payload = payload;
    }

    public BillingCallable(BillingClientImpl client, SkuDetails purchase, String payload) {
        this.mode = 1;
        this.client = client;
        this.purchase = purchase;
        this.payload = payload;
    }
    @Override
    public final Object call() throws RemoteException {
        switch(this.mode) {
            case 0:
                BillingClientImpl client = this.client;

                Purchase2 purchase = (Purchase2) this.purchase;
                ActivityCallback payload = (ActivityCallback) this.payload;
                // getClass() only throws NullPointerException if the client is null, before any
                // remote call is made.
                client.getClass();
                Bundle response;
                try {
                    BillingService service = client.f;
                    String packageName = client.e.getPackageName();
                    String purchaseToken = purchase.purchaseToken;
                    String libraryVersion = client.b;
                    int sdkVersion = BillingUtils.sdkVersion;
                    Bundle extras = new Bundle();
                    // The library version held by the client travels inside the extras bundle, not
                    // as a separate argument.
                    extras.putString("playBillingLibraryVersion", libraryVersion);
                    response = service.acknowledgePurchase(9, packageName, purchaseToken, extras);
                } catch (Exception e) {
                    String tag = "BillingClient";
                    String error = String.valueOf(e);
                    int length = error.length();
                    StringBuilder message = new StringBuilder(length + 32);
                    message.append("Error acknowledge purchase; ex: ");
                    message.append(error);
                    String logMessage = message.toString();
                    BillingUtils.logError(tag, logMessage);
                    BillingResult result = BillingResults.resultServiceDisconnected;
                    payload.getClass();
                    return null;
                }

                // The reply's response code and contents are only logged; whatever they say, this
                // path still returns null.
                BillingUtils.getResponseCode(response, "BillingClient");
                BillingUtils.logBundle(response, "BillingClient");
                payload.getClass();
                return null;
        }
        // A RemoteException from getBuyIntent is not caught here and propagates to whoever runs
        // this Callable.
        BillingClientImpl client = this.client;
        SkuDetails sd = (SkuDetails) this.purchase;
        String extra = (String) this.payload;
        return client.f.getBuyIntent(3, client.e.getPackageName(), sd.a(),
                extra, null);
    }


}
