/*
 * Declares the binder calls the billing client makes. BillingConnection fetches an implementation
 * by DESCRIPTOR and probes it with isBillingSupported.
 */
package util;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

// The Play Store's in-app billing service, as the billing client calls it through its binder.
public interface BillingService extends IInterface {
    /**
     * Passed to queryLocalInterface, which returns the local implementation registered under this
     * name, or null.
     */
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /**
     * BillingConnection treats a return of 0 as supported, for both inapp and subs.
     */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    Bundle getSkuDetailsExtended(int apiVersion, String packageName, String type, Bundle skus, Bundle extras) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getBuyIntentExtras(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) throws RemoteException;
}
