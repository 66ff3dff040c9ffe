/*
 * Home screen listing the quiz levels, with the ninja level sold as an in-app purchase through the
 * Play Billing library. onCreate shows the ninja button state, creates a BillingClientImpl with
 * this activity as purchase listener, and either binds to the Play Store billing service or
 * reports a failed setup straight to PurchaseRestorer. Purchase updates arrive in
 * onPurchasesUpdated and go to handlePurchases; a granted purchase is stored in the
 * "SHARED_BOUGHT_NAME" preferences and acknowledged if needed, while a pending one sets
 * purchasePending. updateNinjaButton reads that preference, priceLoaded, purchasePending and
 * ninjaPrice, so it must run again whenever one of them changes.
 */
package com.ixmelin.cssquiz;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingConnection;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.ActivityRef;
import app.billing.BillingCallable;
import app.billing.BillingRunnable;
import app.billing.Purchase2;
import util.BillingUtils;

import com.android.billingclient.api.BillingBroadcastManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.card.MaterialCardView;

import app.quiz.billing.ActivityCallback;
import app.quiz.billing.BaseActivity;
import app.quiz.billing.ClickHandler;
import app.quiz.billing.PurchaseRestorer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityMain extends BaseActivity implements PurchasesUpdatedListener {
    public static final int NO_VALUE = 0;

    // Local variables
    public boolean priceLoaded = false, purchasePending = false;
    public String ninjaPrice = "";
    public BillingClient billingClient;
    public SkuDetails ninjaSkuDetails;
    public MaterialCardView ninjaCard;

    // Button Ids array
    public final int [] buttonIds = new int [] {R.id.view_beginner, R.id.view_intermediate, R.id.view_advanced, R.id.view_ninja, R.id.button_beginner, R.id.button_intermediate, R.id.button_advanced, R.id.button_ninja, R.id.button_other_app};

    /**
     * Picks the label by priority: bought shows the start text, else a pending purchase shows the
     * in-progress text, else a loaded price fills the purchase text with ninjaPrice, else the
     * price-less purchase text. Needs ninjaCard set first, which is why onCreate assigns it before
     * the first call.
     */
    public final void updateNinjaButton() {
        TextView ninjaButton = ninjaCard.findViewById(R.id.button_ninja);
        final boolean ninjaIsBought = getSharedPreferences("SHARED_BOUGHT_NAME", MODE_PRIVATE).getBoolean(getString(R.string.is_ninja_bought), false);
        String buttonText = ninjaIsBought ? getString(R.string.buttonStart) : (purchasePending ? getString(R.string.purchaseInProgress) : (priceLoaded ? getString(R.string.purchase, ninjaPrice) : getString(R.string.purchaseEmpty)));
        ninjaButton.setText(buttonText);
    }

    // Listener to buttons
    public final View.OnClickListener buttonClickListener = new ClickHandler(this);

    // ----- Activity events -------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Create activity
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Find ninja card and update its button
        ninjaCard = findViewById(R.id.view_ninja);
        // Shows a label before billing answers, based only on the stored bought flag.
        updateNinjaButton();

        // Create BillingClient and connect to billing service
        BillingClientImpl billingClient = new BillingClientImpl(null, true, this, this);
        // Kept in the field so handlePurchases can later acknowledge purchases through the same
        // client.
        this.billingClient = billingClient;
        // Handed to BillingConnection for the bind, and also given the setup result directly here
        // when setup fails at once.
        PurchaseRestorer purchaseRestorer = new PurchaseRestorer(this);
        // A successful bind skips the immediate setup result
        setup:
        {
            BillingResult setupResult;
            // A client that is already ready counts as success without binding again.
            if (billingClient.isReady()) {
                BillingUtils.logDebug("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = BillingResults.resultOk;
            } else {
                final int state = billingClient.state;
                // State 1 is the connecting state, as its log text says; a second connect attempt
                // is refused as a developer error.
                if (state == 1) {
                    BillingUtils.logError("BillingClient", "Client is already in the process of connecting to billing service.");
                    setupResult = BillingResults.resultDeveloperError;
                } else if (state == 3) {
                    BillingUtils.logError("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                    setupResult = BillingResults.resultServiceDisconnected;
                } else {
                    // The client is marked as connecting before the bind so a repeated call hits
                    // the branch above; the failure path below resets it to 0.
                    billingClient.state = 1;
                    BillingBroadcastManager broadcastManager = billingClient.d;
                    ActivityRef receiver = broadcastManager.receiver;
                    Context context = broadcastManager.context;

                    IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // The purchases-updated receiver is registered at most once, guarded by the
                    // registered flag.
                    if (!receiver.registered) {
                        context.registerReceiver(receiver.manager.receiver, intentFilter);
                        receiver.registered = true;
                    }
                    BillingUtils.logDebug("BillingClient", "Starting in-app billing setup.");
                    BillingConnection connection = billingClient.g = new BillingConnection(billingClient, purchaseRestorer);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");

                    // Resolves which service answers the billing bind intent; only the first match
                    // is considered.
                    List<ResolveInfo> list = billingClient.e.getPackageManager().queryIntentServices(intent, 0);
                    if (list != null && !list.isEmpty()) {
                        final ServiceInfo serviceInfo = list.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            final String packageName = serviceInfo.packageName;
                            final String className = serviceInfo.name;
                            String message;
                            // Binds only when that service belongs to the com.android.vending
                            // package; any other package is logged as an invalid Play Store.
                            if ("com.android.vending".equals(packageName) && className != null) {
                                final ComponentName componentName = new ComponentName(packageName, className);
                                final Intent intent2 = new Intent(intent);
                                intent2.setComponent(componentName);
                                intent2.putExtra("playBillingLibraryVersion", billingClient.b);
                                // The bind carries the library version extra, and BIND_AUTO_CREATE
                                // lets the system start the service if it is not running.
                                if (billingClient.e.bindService(intent2, connection, BIND_AUTO_CREATE)) {
                                    BillingUtils.logDebug("BillingClient", "Service was bonded successfully.");
                                    break setup;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            BillingUtils.logError("BillingClient", message);
                        }
                    }
                    // Every failure falls through to here: no matching service, a foreign package
                    // or a refused bind; state returns to 0 so a later attempt may connect again.
                    billingClient.state = 0;
                    BillingUtils.logDebug("BillingClient", "Billing service unavailable on device.");
                    setupResult = BillingResults.resultBillingUnavailable;
                }
            }
            purchaseRestorer.onBillingSetupFinished(setupResult);
        }

        // Set OnClickListener to cards and buttons
        for (int id : buttonIds) {
            // Runs after billing setup whatever its outcome, so the buttons respond even without
            // billing.
            findViewById(id).setOnClickListener(buttonClickListener);
        }
    }

    /**
     * Returns true as soon as one purchase containing "css_geek_quiz" is found granted, without
     * looking at later entries; pending or unrelated purchases, or a null list, give false.
     */
    public final boolean handlePurchases(List<Purchase> purchases) {
        if (purchases != null) {
            // Get stats of purchases
            for (Purchase purchase : purchases) {
                // Collect product ids of this purchase
                ArrayList<String> productIds = new ArrayList<>();
                // Accepts either an array under "productIds" or a single "productId" string.
                if (purchase.c.has("productIds")) {
                    JSONArray array = purchase.c.optJSONArray("productIds");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            productIds.add(array.optString(i));
                        }
                    }
                } else if (purchase.c.has("productId")) {
                    productIds.add(purchase.c.optString("productId"));
                }
                if (productIds.contains("css_geek_quiz")) {
                    // Purchase state 4 means pending, anything else counts as purchased
                    final boolean isPurchased = (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1;
                    if (isPurchased) {
                        // Purchase is granted
                        purchasePending = false;
                        onNinjaBought();
                        // A missing acknowledged field defaults to true, so only an explicit false
                        // leads to acknowledgement.
                        if (!purchase.c.optBoolean("acknowledged", true)) {
                            BillingClient billingClient = this.billingClient;
                            if (billingClient != null) {
                                JSONObject json = purchase.c;
                                // Prefers "token" and falls back to "purchaseToken".
                                String token = json.optString("token", json.optString("purchaseToken"));
                                if (token == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                Purchase2 ackPurchase = new Purchase2();
                                ackPurchase.purchaseToken = token;

                                ActivityCallback listener = ActivityCallback.INSTANCE;
                                BillingClientImpl client = (BillingClientImpl) billingClient;
                                // The acknowledgement is sent only when the client is ready, the
                                // token is non-empty and client.k is set; the request uses
                                // ActivityCallback.INSTANCE as listener and a 30000 ms value.
                                if (!client.isReady()) {
                                    BillingResult result = BillingResults.resultServiceDisconnected;
                                } else if (TextUtils.isEmpty(ackPurchase.purchaseToken)) {
                                    BillingUtils.logError("BillingClient", "Please provide a valid purchase token.");
                                    BillingResult result = BillingResults.resultDeveloperError;
                                } else if (!client.k) {
                                    BillingResult result = BillingResults.resultNotSupported;
                                } else
                                    if (client.e(new BillingCallable(client, ackPurchase, listener), 30000L, new BillingRunnable(listener), client.b()) == null)
                                        client.d();
                            }
                        }
                        // By this point onNinjaBought has already stored the bought flag and
                        // refreshed the button, whether or not acknowledgement was attempted.
                        return true;
                    } else {
                        final boolean isPending = (purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 2;
                        if (isPending) {
                            // Purchase is pending
                            purchasePending = true;
                            // The button shows the in-progress text until a later update grants
                            // the purchase.
                            updateNinjaButton();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Persists ownership across restarts; updateNinjaButton checks this flag first, so the button
     * switches to the start text.
     */
    public final void onNinjaBought() {
        SharedPreferences.Editor editor = getSharedPreferences("SHARED_BOUGHT_NAME", MODE_PRIVATE).edit();
        editor.putBoolean(getString(R.string.is_ninja_bought), true).apply();
        updateNinjaButton();
    }

    // Open test chooser activity and give it level
    public final void openChooseTest(int levelValue) {
        // Negative levels are ignored, matching ActivityChooseTest's use of -1 for no level.
        if (levelValue >= 0) {
            // Go to ActivityChooseTest
            Intent intent = new Intent(ActivityMain.this, ActivityChooseTest.class);
            intent.putExtra("level", levelValue);
            startActivity(intent);
        }
    }

    // A bought or pending purchase goes to handlePurchases; an item that is already owned unlocks the level
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A success code with a null list does nothing.
        if (result.responseCode == 0 && purchases != null) {
            handlePurchases(purchases);
        } else if (result.responseCode == 7) {
            onNinjaBought();
        }
    }

    // Open the store page of the other app
    public final void openOtherApp() {
        // The target is whatever URI the otherAppUri string holds.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.otherAppUri))));
    }
}
