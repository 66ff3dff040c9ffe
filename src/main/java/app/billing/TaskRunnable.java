package app.billing;

import util.BillingUtils;

import com.android.billingclient.api.b_2;
import com.ixmelin.cssquiz.ActivityMain;

import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final Object callback;

    public final int mode;

    public TaskRunnable(b_2 target, BillingResult callback) {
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
                b_2 client = (b_2) this.target;
                BillingResult result = (BillingResult) this.callback;
                ActivityMain activity = (ActivityMain) ((ActivityRef) client.d.b).activity;
                activity.getClass();
                if (result.responseCode == 7) {
                    activity.onNinjaBought();
                }
                 break;
            case 1:
                Future task = (Future) this.target;
                Runnable onTimeout = (Runnable) this.callback;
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
