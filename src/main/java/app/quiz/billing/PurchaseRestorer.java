package app.quiz.billing;

import android.text.TextUtils;

import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingRunnable;
import app.billing.SkuId;
import app.billing.SkuDetailsQuery;
import util.BillingUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixmelin.cssquiz.ActivityMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

// Once billing is set up, queries the owned in-app purchases and, if the activity reports the item
// as not owned, requests the details of "css_geek_quiz".
public class PurchaseRestorer implements c1.b_2 {

    public final ActivityMain activity;

    public PurchaseRestorer(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void a(BillingResult result) {
        // Nothing is queried unless a is 0.
        if (result.responseCode == 0) {
            com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) activity.billingClient;
            Purchase.a_2 purchasesResult;
            // Every failure path still builds a Purchase.a_2 with a null list, so restorePurchases
            // is always reached.
            if (!client.a()) {
                purchasesResult = new Purchase.a_2(BillingResults.resultServiceDisconnected, null);
            } else if (TextUtils.isEmpty("inapp")) {
                BillingUtils.logError("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new Purchase.a_2(BillingResults.resultDeveloperError, null);
            } else {
                // The wait is capped at 5000 ms. A timeout or cancellation becomes j_2.m, and any
                // other exception becomes j_2.j.
                Future future = client.e(new com.android.billingclient.api.c_2(client, "inapp"), 5000L, null, client.c);
                try {
                    purchasesResult = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    purchasesResult = new Purchase.a_2(BillingResults.resultUnknown, null);
                } catch (Exception e) {
                    purchasesResult = new Purchase.a_2(BillingResults.resultErrorCode, null);
                }
            }
            // SKU details are requested only when restorePurchases returns false.
            if (!activity.handlePurchases(purchasesResult.a)) {
                BillingClient billingClient = activity.billingClient;
                if (billingClient != null) {
                    List<String> skus = Collections.singletonList("css_geek_quiz");
                    ArrayList<String> skuList = new ArrayList<>(skus);
                    SkuDetailsCallback callback = new SkuDetailsCallback(activity);
                    com.android.billingclient.api.b_2 clientImpl = (com.android.billingclient.api.b_2) billingClient;
                    BillingResult failure;
                    if (!clientImpl.a()) {
                        failure = BillingResults.resultServiceDisconnected;
                    } else if (TextUtils.isEmpty("inapp")) {
                        BillingUtils.logError("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        failure = BillingResults.resultDeveloperError;
                    } else {
                        ArrayList<SkuId> skuIds = new ArrayList<>();
                        // An empty SKU throws IllegalArgumentException instead of reporting
                        // through the callback.
                        for (String sku : skuList) {
                            if (TextUtils.isEmpty(sku)) {
                                throw new IllegalArgumentException("SKU must be set.");
                            }
                            skuIds.add(new SkuId(sku));
                        }
                        // A non-null future means the query was started and the callback will be answered asynchronously.
                        if (clientImpl.e(new SkuDetailsQuery(clientImpl, "inapp", skuIds, callback), 30000L, new BillingRunnable(callback), clientImpl.b()) != null) {
                            return;
                        }
                        failure = clientImpl.d();
                    }
                    // Each synchronous failure reaches the callback with a null list, so the
                    // activity's price fields stay unchanged.
                    callback.onSkuDetailsResponse(failure, null);
                }
            }
        }
    }
}
