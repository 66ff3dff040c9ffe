/*
 * Mutable request state shared through a BillingConnection; BillingRunnable clears busy and
 * skuDetailsList on its reset path.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class BillingState {
    public boolean busy = false;
    public boolean done;
    public String token;
    public String sku;
    public String message;
    public ArrayList<SkuDetails> skuDetailsList = null;

    public int retryCount = 0;
}
