// Stand-in for the Play Billing Library's setup listener (BillingClientStateListener), under the name the app calls.
package c1;

import app.billing.BillingResult;

public interface b_2 {
    // Called on the main thread with the result of the billing setup.
    void a(BillingResult result);
}
