/*
 * Runs the billing setup once the service binds. The bound interface is stored on the client and
 * setup is handed to client.e with a 30000 ms limit. setup probes the service, then posts its
 * outcome through client.c, where the client's flags and state are set before the listener hears.
 * The busy flag lets a result reach the listener at most once, because the posted block reports
 * only while busy is still set.
 */
package app.billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import util.BillingService;
import util.BillingUtils;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;

// The connection to the billing service: once bound, learns what the service supports, marks the client connected
// and reports the setup result to the listener on the main thread. BillingRunnable ends a setup that takes too long.
public final class BillingConnection implements ServiceConnection {
    public final BillingClientImpl client;
    public final BillingClientStateListener listener;
    // busy while the setup runs
    public final BillingState state = new BillingState();

    public BillingConnection(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    public void reportResult(BillingResult result) {
        listener.onBillingSetupFinished(result);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        BillingUtils.logDebug("BillingClient", "Billing service connected.");
        client.f = (BillingService) binder.queryLocalInterface(BillingService.DESCRIPTOR);
        state.busy = true;
        // A null from client.e clears busy and reports client.d() straight away, so a later block
        // posted by setup finds busy false and stays silent.
        if (client.e(this::setup, 30000L, new BillingRunnable(this), client.b()) == null) {
            state.busy = false;
            reportResult(client.d());
        }
    }

    public Object setup() throws Exception {
        String packageName = client.e.getPackageName();
        int supported = 15;
        // Probes from 15 downward until a version returns 0. A service that first answers 0 at 9
        // yields apiVersion 9. If none from 15 to 3 does, the loop ends at 2 and the result is
        // billing unavailable.
        while (supported >= 3 && client.f.isBillingSupported(supported, packageName, "inapp") != 0) {
            supported--;
        }
        int apiVersion = supported;
        boolean subscriptions = client.f.isBillingSupported(3, packageName, "subs") == 0;
        BillingResult result = apiVersion >= 3 ? BillingResults.resultOk : BillingResults.resultBillingUnavailable;
        client.c.post(() -> {
            // Skipped when busy was already cleared elsewhere, as after the immediate report in
            // onServiceConnected, so the listener never hears twice.
            if (!state.busy) {
                return;
            }
            state.busy = false;
            if (result.responseCode == 0) {
                client.h = subscriptions;
                client.j = apiVersion >= 6;
                client.i = apiVersion >= 8;
                client.k = apiVersion >= 9;
                client.l = apiVersion >= 10;
                client.m = client.o = apiVersion >= 12;
                client.n = apiVersion >= 15;
                client.state = 2;
            } else {
                client.state = 0;
                client.f = null;
            }
            reportResult(result);
        });
        return null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        BillingUtils.logError("BillingClient", "Billing service disconnected.");
        client.f = null;
        client.state = 0;
    }
}
