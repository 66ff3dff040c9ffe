package app.quiz.billing;

import android.text.TextUtils;

import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingRunnable;
import app.billing.SkuId;
import app.billing.SkuDetailsQuery;
import util.BillingUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesQuery;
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
public class PurchaseRestorer implements BillingClientStateListener {

    public final ActivityMain activity;

    public PurchaseRestorer(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        // Nothing is queried unless responseCode is 0.
        if (result.responseCode == 0) {
            BillingClientImpl client = (BillingClientImpl) activity.billingClient;
            Purchase.PurchasesResult purchasesResult;
            // Every failure path still builds a Purchase.PurchasesResult with a null list, so handlePurchases
            // is always reached.
            if (!client.isReady()) {
                purchasesResult = new Purchase.PurchasesResult(BillingResults.resultServiceDisconnected, null);
            } else if (TextUtils.isEmpty("inapp")) {
                BillingUtils.logError("BillingClient", "Please provide a valid SKU type.");
                purchasesResult = new Purchase.PurchasesResult(BillingResults.resultDeveloperError, null);
            } else {
                // The wait is capped at 5000 ms. A timeout or cancellation becomes resultUnknown, and any
                // other exception becomes resultErrorCode.
                Future future = client.e(new PurchasesQuery(client, "inapp"), 5000L, null, client.c);
                try {
                    purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException e) {
                    purchasesResult = new Purchase.PurchasesResult(BillingResults.resultUnknown, null);
                } catch (Exception e) {
                    purchasesResult = new Purchase.PurchasesResult(BillingResults.resultErrorCode, null);
                }
            }
            // SKU details are requested only when handlePurchases returns false.
            if (!activity.handlePurchases(purchasesResult.purchasesList)) {
                BillingClient billingClient = activity.billingClient;
                if (billingClient != null) {
                    List<String> skus = Collections.singletonList("css_geek_quiz");
                    ArrayList<String> skuList = new ArrayList<>(skus);
                    SkuDetailsCallback callback = new SkuDetailsCallback(activity);
                    BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
                    BillingResult failure;
                    if (!clientImpl.isReady()) {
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
