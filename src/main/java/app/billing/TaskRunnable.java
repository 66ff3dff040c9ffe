/*
 * Runs one of two follow-up actions: mode 0 tells the main activity about a purchase result, and
 * mode 1 cancels a still-running future and then runs a timeout callback.
 */
package app.billing;

import util.BillingUtils;

import com.android.billingclient.api.BillingClientImpl;
import com.ixmelin.cssquiz.ActivityMain;

import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object callback;

    public final int mode;

    public TaskRunnable(BillingClientImpl target, BillingResult callback) {
        this.mode = 0;
        this.target = target;
        this.callback = callback;
    }

    public TaskRunnable(Future target, Runnable callback) {
        this.mode = 1;
        this.target = target;
        this.callback = callback;
    }
    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                BillingClientImpl client = (BillingClientImpl) this.target;
                BillingResult result = (BillingResult) this.callback;
                // The activity is reached through the client's d.receiver.listener chain and must
                // be an ActivityMain, or the cast throws.
                ActivityMain activity = (ActivityMain) client.d.receiver.listener;
                activity.getClass();
                // Only response code 7 triggers onNinjaBought; every other code is ignored here.
                if (result.responseCode == 7) {
                    activity.onNinjaBought();
                }
                 break;
            case 1:
                Future task = (Future) this.target;
                Runnable onTimeout = (Runnable) this.callback;
                // A finished or cancelled task is left alone and its callback is not run;
                // otherwise cancel(true) interrupts it, the timeout is logged, and a null
                // onTimeout is allowed.
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    BillingUtils.logError("BillingClient", "Async task is taking too long, cancel it!");
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                    break;
                }
        }

    }
}
