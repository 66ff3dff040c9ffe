/*
 * Wraps the JDK's default thread factory and gives each new thread a name made of a fixed prefix
 * and a running number.
 */
package app.billing;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class BillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCount;

    public BillingThreadFactory(BillingClientImpl client) {
        this.defaultFactory = Executors.defaultThreadFactory();
        // Counting starts at 1 and getAndIncrement is atomic, so the first thread is named
        // PlayBillingLibrary-1, the next PlayBillingLibrary-2, and no two threads from one factory
        // share a number even when created concurrently.
        this.threadCount = new AtomicInteger(1);
    }
    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(runnable);
        StringBuilder name = new StringBuilder(30);
        name.append("PlayBillingLibrary-");
        int threadNumber = this.threadCount.getAndIncrement();
        name.append(threadNumber);
        String threadName = name.toString();
        thread.setName(threadName);
        return thread;
    }
}
