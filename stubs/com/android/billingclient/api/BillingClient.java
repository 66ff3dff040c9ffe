// Stand-in for the Play Billing Library's BillingClient: the type the app holds; BillingClientImpl is its implementation.
package com.android.billingclient.api;

/**
 * Declares none of the library's abstract methods, such as startConnection, launchBillingFlow or
 * queryPurchases, and has no newBuilder.
 */
public abstract class BillingClient {
}
