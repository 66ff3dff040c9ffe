/*
 * Delivers the unknown result (-3) to one of three kinds of target, chosen by the constructor
 * used.
 */
package app.billing;

import app.quiz.billing.ActivityCallback;
import app.quiz.billing.SkuDetailsCallback;

public final class BillingRunnable implements Runnable {
    /**
     * Mode 0 holds a BillingConnection, 1 an ActivityCallback and 2 a SkuDetailsCallback; any
     * value other than 0 or 1 takes the default branch.
     */
    public final int mode;

    public final Object target;

    public BillingRunnable(BillingConnection target) {
        this.mode = 0;
        this.target = target;
    }

    public BillingRunnable(SkuDetailsCallback target) {
        this.mode = 2;
        this.target = target;
    }

    public BillingRunnable(ActivityCallback target) {
        this.mode = 1;
        this.target = target;
    }


    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                BillingConnection connection = (BillingConnection) this.target;
                // Resets the shared state's busy flag and cached sku list before the result is
                // reported.
                connection.state.busy = false;
                connection.state.skuDetailsList = null;
                connection.reportResult(BillingResults.resultUnknown);
                break;
            case 1:
                ActivityCallback activity = (ActivityCallback) this.target;
                BillingResult result = BillingResults.resultUnknown;
                activity.getClass();
                break;
            // The callback receives a null details list alongside the result, so it must accept
            // null.
            default:
                ((SkuDetailsCallback) this.target).onSkuDetailsResponse(BillingResults.resultUnknown, null);
        }
    }


}
