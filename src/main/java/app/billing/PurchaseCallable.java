/*
 * Builds a Callable that asks the client's billing service for a buy intent with extra parameters
 * and returns the service's reply unchanged.
 */
package app.billing;

import android.os.Bundle;
import android.os.RemoteException;

import util.BillingService;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class PurchaseCallable implements Callable {
    public final BillingClientImpl client;
    /**
     * Passed straight through as the first argument of the service call; the caller chooses it.
     */
    public final int apiVersion;
    public final SkuDetails sku;
    public final String type;
    public final Bundle extras;

    public PurchaseCallable(BillingClientImpl client, int apiVersion, SkuDetails sku, String type, BillingState state, Bundle extras) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public final Object call() throws RemoteException {
        BillingClientImpl client = this.client;
        int apiVersion = this.apiVersion;
        SkuDetails sku = this.sku;
        String type = this.type;
        Bundle extras = this.extras;
        BillingService service = client.f;
        String packageName = client.e.getPackageName();
        // sku.a() supplies the id sent to the service, the same accessor SkuDetailsQuery uses to
        // match product ids; a RemoteException from the call propagates to whoever runs this
        // Callable.
        String skuId = sku.a();

        return service.getBuyIntentExtras(apiVersion, packageName, skuId, type, null, extras);
    }
}
