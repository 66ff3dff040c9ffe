/*
 * Routes clicks from the quiz screens to one of four actions, chosen by the mode fixed at
 * construction: zooming the code text, copying the code, answering a question, or the main menu.
 * QuestionFragment creates instances over itself with modes 0, 1 and 2, while the ActivityMain
 * constructor fixes mode 3, which falls into the default branch. The main-menu branch opens a test
 * level through openChooseTest. For the ninja level when it is not yet bought, it checks the item,
 * builds a buy request Bundle, runs it on the billing client's handler and starts
 * ProxyBillingActivity with the returned pending intent. Failures are passed to the client's c
 * method as a BillingResult.
 */
package app.quiz.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.BillingCallable;
import app.billing.BillingState;
import app.billing.PurchaseCallable;
import util.BillingUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.ixmelin.cssquiz.ActivityMain;
import com.ixmelin.cssquiz.ActivityTest;
import com.ixmelin.cssquiz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves every view it is attached to; inside a mode, the clicked view's id decides
 * the action, so one listener per mode is enough.
 */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 zoom, 1 copy, 2 answer, and any other value the main menu.
     * It must agree with the runtime type of target, because each branch casts target without
     * checking; a QuestionFragment built with mode 3 would fail with ClassCastException.
     */
    public final int mode;
    /**
     * Held as Object so both owners fit; the branch for the current mode casts it back.
     */
    public final Object target;

    /**
     * QuestionFragment's listener fields call this with modes 0, 1 and 2.
     */
    public ClickHandler(QuestionFragment questionFragment, int mode) {
        this.mode = mode;
        target = questionFragment;
    }

    /**
     * No case matches mode 3, so clicks from these instances go to the default branch.
     */
    public ClickHandler(ActivityMain activityMain) {
        mode = 3;
        target = activityMain;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                ActivityMain activityMain = (ActivityMain) this.target;
                int level;
                // The level ids come in button and view pairs, so either control of a level gives
                // the same result.
                int id = view.getId();
                // Checked before the switch because this button opens something else and never
                // reaches openChooseTest.
                if (id == R.id.button_other_app) {
                    activityMain.openOtherApp();
                    return;
                }
                switch (id) {
                    case R.id.button_ninja:
                    case R.id.view_ninja: {
                        // A stored true under the is_ninja_bought key in SHARED_BOUGHT_NAME marks
                        // the level as unlocked: the button is refreshed and level 3 opens with no
                        // billing call.
                        if (activityMain.getSharedPreferences("SHARED_BOUGHT_NAME", Context.MODE_PRIVATE).getBoolean(activityMain.getString(R.string.is_ninja_bought), false)) {
                            activityMain.updateNinjaButton();
                            level = 3;
                            break;
                        }
                        // Buying needs both the loaded flag and the fetched details; if either is
                        // missing, control drops to the dialog at the end of this case.
                        if (activityMain.priceLoaded && activityMain.ninjaSkuDetails != null) {
                            SkuDetails ninjaSkuDetails = activityMain.ninjaSkuDetails;
                            BillingClient billingClient = activityMain.billingClient;
                            // The purchase list is built from the single ninja item, and the
                            // checks that follow apply to it as they would to any list.
                            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                            skuDetailsList.add(ninjaSkuDetails);
                            if (skuDetailsList.isEmpty()) {
                                throw new IllegalArgumentException("SkuDetails must be provided.");
                            }
                            int size = skuDetailsList.size();
                            for (int i = 0; i < size; i++) {
                                if (skuDetailsList.get(i) == null) {
                                    throw new IllegalArgumentException("SKU cannot be null.");
                                }
                            }
                            // Type and package consistency are checked only when there are several
                            // items. When the b() value of the first item or of the compared item
                            // is play_pass_subs, that pair skips both checks, so play_pass_subs
                            // items may be mixed with other types.
                            if (skuDetailsList.size() > 1) {
                                SkuDetails first = skuDetailsList.get(0);
                                String firstType = first.b();
                                int typeCheckSize = skuDetailsList.size();
                                for (int i = 0; i < typeCheckSize; i++) {
                                    SkuDetails other = skuDetailsList.get(i);
                                    if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                            && !firstType.equals(other.b())) {
                                        throw new IllegalArgumentException("SKUs should have the same type.");
                                    }
                                }
                                String firstPackageName = first.c();
                                int packageCheckSize = skuDetailsList.size();
                                for (int i = 0; i < packageCheckSize; i++) {
                                    SkuDetails other = skuDetailsList.get(i);
                                    if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                            && !firstPackageName.equals(other.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }
                            // flowParams is read again when the bundle is built and is handed to
                            // PurchaseCallable as is.
                            BillingState flowParams = new BillingState();
                            // This is true only when the first item has a non-empty package name.
                            // Since token, message, sku, retryCount and done are cleared just below, this flag alone
                            // decides hasExtraParams further down.
                            flowParams.busy = !skuDetailsList.get(0).c().isEmpty();
                            flowParams.token = null;
                            flowParams.message = null;
                            flowParams.sku = null;
                            flowParams.retryCount = 0;
                            flowParams.skuDetailsList = skuDetailsList;
                            flowParams.done = false;
                            // The cast assumes ActivityMain's client is this implementation; any
                            // other BillingClient type would throw ClassCastException here.
                            BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                            BillingResult failure;
                            // Control flow: "break failed" jumps straight to reporting the failure
                            // chosen at that point. "break notConnected", or a client whose isReady() is
                            // false, reports resultServiceDisconnected instead. Returns inside the block skip both of
                            // these.
                            failed: {
                                notConnected: {
                                    if (billingClientImpl.isReady()) {
                                        // The rest of the flow works on this copy; details is its
                                        // first item and supplies the type, the package name and
                                        // the argument for both callables.
                                        ArrayList<SkuDetails> skus = new ArrayList<>();
                                        skus.addAll(flowParams.skuDetailsList);
                                        SkuDetails details = skus.get(0);
                                        String skuType = details.b();
                                        // Only the first item's type is tested; with the h flag
                                        // off, the flow fails before any bundle is built.
                                        if (skuType.equals("subs") && !billingClientImpl.h) {
                                            BillingUtils.logError("BillingClient", "Current client doesn't support subscriptions.");
                                            failure = BillingResults.resultSubscriptionUnsupported;
                                            break failed;
                                        }
                                        boolean hasExtraParams = flowParams.done || flowParams.token != null
                                                || flowParams.message != null || flowParams.retryCount != 0 || flowParams.busy;
                                        if (hasExtraParams && !billingClientImpl.j) {
                                            BillingUtils.logError("BillingClient", "Current client doesn't support extra params for buy intent.");
                                            failure = BillingResults.resultFeatureNotSupported;
                                            break failed;
                                        }
                                        // More than one item needs the o flag; a single item never
                                        // fails here.
                                        if (skus.size() > 1 && !billingClientImpl.o) {
                                            BillingUtils.logError("BillingClient", "Current client doesn't support multi-item purchases.");
                                            failure = BillingResults.resultFeatureNotSupported;
                                            break failed;
                                        }
                                        // Joins each item's string form with ", " for the debug
                                        // log and the error messages; for example, two items A and
                                        // B give "A, B" with no trailing separator.
                                        String skusText = "";
                                        for (int i = 0; i < skus.size(); i++) {
                                            skusText = skusText + skus.get(i);
                                            if (i < skus.size() - 1) {
                                                skusText = skusText.concat(", ");
                                            }
                                        }
                                        BillingUtils.logDebug("BillingClient", "Constructing buy intent for " + skusText + ", item type: " + skuType);
                                        Handler handler;
                                        Callable callable;
                                        // When the client's j flag is set, the buy call takes a
                                        // Bundle of extra fields. Otherwise BillingCallable is built from the
                                        // first item and its type only.
                                        if (billingClientImpl.j) {
                                            // Read from the client once: k and p together decide
                                            // enablePendingPurchases, and k also takes part in
                                            // choosing apiVersion.
                                            boolean pendingPurchasesSupported = billingClientImpl.k;
                                            boolean pendingPurchasesEnabled = billingClientImpl.p;
                                            String libraryVersion = billingClientImpl.b;
                                            Bundle bundle = new Bundle();
                                            // The version string is always added; the other keys
                                            // are put only when their value is set, so an empty
                                            // value leaves its key out of the bundle.
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            // retryCount travels as prorationMode; it was set to 0
                                            // above, so this key is left out.
                                            int prorationMode = flowParams.retryCount;
                                            if (prorationMode != 0) {
                                                bundle.putInt("prorationMode", prorationMode);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.token)) {
                                                bundle.putString("accountId", flowParams.token);
                                            }
                                            if (!TextUtils.isEmpty(flowParams.message)) {
                                                bundle.putString("obfuscatedProfileId", flowParams.message);
                                            }
                                            if (flowParams.done) {
                                                bundle.putBoolean("vr", true);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace",
                                                        new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            if (!TextUtils.isEmpty(flowParams.sku)) {
                                                bundle.putString("oldSkuPurchaseToken", flowParams.sku);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            // skuDetailsTokens grows only for items that have a
                                            // token, while the four offer lists get one entry per
                                            // item, empty or zero when absent, so their positions
                                            // stay aligned with skus.
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                            ArrayList<String> offerIds = new ArrayList<>();
                                            ArrayList<Integer> offerTypes = new ArrayList<>();
                                            ArrayList<String> serializedDocids = new ArrayList<>();
                                            int skuCount = skus.size();
                                            // Each flag records whether any item has a non-empty
                                            // value, or for offer types a non-zero one, and a list
                                            // is put into the bundle only when its flag is set.
                                            // For example, with two items where only the second
                                            // has offer_id "x", SKU_OFFER_ID_LIST is ["", "x"].
                                            boolean hasOfferIdTokens = false;
                                            boolean hasOfferIds = false;
                                            boolean hasOfferTypes = false;
                                            boolean hasSerializedDocids = false;
                                            for (int i = 0; i < skuCount; i++) {
                                                SkuDetails sku = skus.get(i);
                                                if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                    skuDetailsTokens.add(sku.b.optString("skuDetailsToken"));
                                                }
                                                // offer_id_token is read by parsing sku.a as JSON,
                                                // while the other values come from sku.b; a
                                                // JSONException leaves it empty.
                                                String originalJson = sku.a;
                                                String offerIdToken = "";
                                                try {
                                                    offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                                } catch (JSONException e) {
                                                    // offer id token stays empty
                                                }
                                                String offerId = sku.b.optString("offer_id");
                                                // optInt gives 0 for a missing key, and 0 counts as
                                                // no offer type in hasOfferTypes.
                                                int offerType = sku.b.optInt("offer_type");
                                                String serializedDocid = sku.b.optString("serializedDocid");
                                                offerIdTokens.add(offerIdToken);
                                                hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                offerIds.add(offerId);
                                                hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                offerTypes.add(Integer.valueOf(offerType));
                                                hasOfferTypes |= offerType != 0;
                                                hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
                                                serializedDocids.add(serializedDocid);
                                            }
                                            if (!skuDetailsTokens.isEmpty()) {
                                                bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }
                                            // Any offer id token makes the whole purchase fail
                                            // with resultFeatureNotSupported when the client's m flag is off. This is
                                            // checked before the remaining keys are added.
                                            if (hasOfferIdTokens) {
                                                if (!billingClientImpl.m) {
                                                    failure = BillingResults.resultFeatureNotSupported;
                                                    break failed;
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                            }
                                            if (hasOfferIds) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                            }
                                            if (hasOfferTypes) {
                                                bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                            }
                                            if (hasSerializedDocids) {
                                                bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                            }
                                            boolean hasSkuPackageName;
                                            // A non-empty c() value of the first item is added as
                                            // skuPackageName and recorded in hasSkuPackageName,
                                            // which later allows apiVersion 15.
                                            if (!TextUtils.isEmpty(details.c())) {
                                                bundle.putString("skuPackageName", details.c());
                                                hasSkuPackageName = true;
                                            } else {
                                                hasSkuPackageName = false;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // Items after the first are sent as two parallel lists
                                            // of their a() and b() values; the first item is not
                                            // repeated, as it goes to the callable separately as
                                            // details.
                                            if (skus.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(skus.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skus.size() - 1);
                                                for (int i = 1; i < skus.size(); i++) {
                                                    additionalSkus.add(skus.get(i).a());
                                                    additionalSkuTypes.add(skus.get(i).b());
                                                }
                                                bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                            // The proxy package comes from the extras of the
                                            // intent that started ActivityMain, so this block runs
                                            // only when that intent carried a non-empty
                                            // PROXY_PACKAGE.
                                            if (!TextUtils.isEmpty(activityMain.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                String proxyPackage = activityMain.getIntent().getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", proxyPackage);
                                                // If the package manager does not know the proxy
                                                // package, the text "package not found" is sent as
                                                // its version and the purchase goes on.
                                                try {
                                                    bundle.putString("proxyPackageVersion",
                                                            billingClientImpl.e.getPackageManager()
                                                                    .getPackageInfo(proxyPackage, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException e) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // Picks the version passed to PurchaseCallable. It is 15 when the n
                                            // flag is set and a package name was put in the
                                            // bundle, else 9 when k is set, else 7 with done and 6
                                            // without. With done always false here, the last case
                                            // gives 6.
                                            int apiVersion;
                                            if (billingClientImpl.n && hasSkuPackageName) {
                                                apiVersion = 15;
                                            } else if (billingClientImpl.k) {
                                                apiVersion = 9;
                                            } else {
                                                apiVersion = flowParams.done ? 7 : 6;
                                            }
                                            // PurchaseCallable receives the built bundle and the
                                            // chosen version; both callables are run with the
                                            // client's c handler.
                                            PurchaseCallable buyIntentCall = new PurchaseCallable(billingClientImpl, apiVersion, details, skuType, flowParams, bundle);
                                            handler = billingClientImpl.c;
                                            callable = buyIntentCall;
                                        } else {
                                            // Without the j flag no bundle is built, so none of
                                            // the extra keys are sent.
                                            BillingCallable buyIntentCall = new BillingCallable(billingClientImpl, details, skuType);
                                            handler = billingClientImpl.c;
                                            callable = buyIntentCall;
                                        }
                                        // Both the task and the wait are capped at 5000 ms. A
                                        // timeout or cancellation reports resultUnknown, while any other
                                        // exception reports resultServiceDisconnected.
                                        Future future = billingClientImpl.e(callable, 5000L, null, handler);
                                        try {
                                            // The callable's result is used as a Bundle; its
                                            // response code and BUY_INTENT are read from it.
                                            Bundle resultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                            int responseCode = BillingUtils.getResponseCode(resultBundle, "BillingClient");
                                            BillingUtils.logBundle(resultBundle, "BillingClient");
                                            // Any non-zero code counts as a failure: it is wrapped
                                            // in a new BillingResult and passed to the client's c
                                            // method, and no activity is started.
                                            if (responseCode != 0) {
                                                BillingUtils.logError("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                BillingResult errorResult = new BillingResult();
                                                errorResult.responseCode = responseCode;
                                                billingClientImpl.c(errorResult);
                                                return;
                                            }
                                            // On success, the PendingIntent stored under
                                            // BUY_INTENT is forwarded to ProxyBillingActivity,
                                            // which ActivityMain starts.
                                            Intent intent = new Intent(activityMain, ProxyBillingActivity.class);
                                            intent.putExtra("BUY_INTENT", (PendingIntent) resultBundle.getParcelable("BUY_INTENT"));
                                            activityMain.startActivity(intent);
                                        } catch (TimeoutException | CancellationException e) {
                                            BillingUtils.logError("BillingClient", "Time out while launching billing flow: ; for sku: "
                                                    + skusText + "; try to reconnect");
                                            failure = BillingResults.resultUnknown;
                                            break failed;
                                        } catch (Exception e) {
                                            BillingUtils.logError("BillingClient", "Exception while launching billing flow: ; for sku: "
                                                    + skusText + "; try to reconnect");
                                            break notConnected;
                                        }
                                        return;
                                    }
                                }
                                failure = BillingResults.resultServiceDisconnected;
                            }
                            // failure is assigned on every path that reaches here, since each
                            // break out of the labeled blocks either sets it first or lands on the
                            // assignment just above.
                            billingClientImpl.c(failure);
                            return;
                        }
                        // Reached when the item is not bought and either priceLoaded is false or
                        // ninjaSkuDetails is null; no purchase is attempted and only this message
                        // is shown.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityMain);
                        builder.setMessage(R.string.purchaseUnableToGetPrice);
                        builder.setPositiveButton(R.string.purchaseOk, DialogClickListener.DISMISS_LISTENER);
                        builder.create().show();
                        return;
                    }
                    case R.id.button_intermediate:
                    case R.id.view_intermediate: {
                        // Levels 0 to 2 open without any check; level 3 opens only when the ninja
                        // purchase is recorded.
                        level = 1;
                        break;
                    }
                    case R.id.button_advanced:
                    case R.id.view_advanced: {
                        level = 2;
                        break;
                    }
                    case R.id.button_beginner:
                    case R.id.view_beginner: {
                        level = 0;
                        break;
                    }
                    // Unknown ids return at once, so openChooseTest below only sees an assigned
                    // level.
                    default: {
                        return;
                    }
                }
                // Every break in the switch above has assigned level, so here it is always one of
                // 0 to 3.
                activityMain.openChooseTest(level);
                return;
            }
            case 2: {
                QuestionFragment questionFragment = (QuestionFragment) this.target;
                int initialIndex = QuestionFragment.INITIAL_INDEX;
                ActivityTest activityTest = (ActivityTest) questionFragment.getActivity();
                // getActivity() can return null when the fragment is not attached. The click is ignored
                // then.
                if (activityTest == null) return;
                // The clicked view is an answer row built by QuestionFragment, and the text of its
                // viewAnswer child identifies the answer.
                String answer = ((TextView) view.findViewById(R.id.viewAnswer)).getText().toString();
                // Once answered is set, further taps on answers change nothing.
                if (!activityTest.answered) {
                    // More than one correct answer makes the question multi-choice: taps toggle
                    // the answer in selectedAnswers and checking waits for the ready button
                    // instead of happening at once.
                    boolean isMultiChoice = activityTest.questions.get(activityTest.questionIndex).countOfCorrectAnswers > 1;
                    if (isMultiChoice) {
                        if (activityTest.selectedAnswers.contains(answer)) {
                            activityTest.selectedAnswers.remove(answer);
                        } else {
                            activityTest.selectedAnswers.add(answer);
                        }
                        // The ready button gets hide() when nothing is selected and show()
                        // otherwise, so it follows whether the selection is empty.
                        if (activityTest.selectedAnswers.isEmpty()) {
                            activityTest.readyButton.hide();
                        } else {
                            activityTest.readyButton.show();
                        }
                        // Every answer of the current question is repainted, not only the tapped
                        // one: selected answers get markAnswer type 1 and the rest type 2, which
                        // returns a deselected answer to plain colors.
                        for (String string : activityTest.questions.get(activityTest.questionIndex).answers) {
                            if (activityTest.selectedAnswers.contains(string)) {
                                activityTest.currentFragment.markAnswer(string, 1);
                                continue;
                            }
                            activityTest.currentFragment.markAnswer(string, 2);
                        }
                    } else {
                        // A single-choice tap records the answer and checks it right away, with no
                        // ready-button step.
                        activityTest.selectedAnswers.add(answer);
                        activityTest.checkAnswer();
                    }
                }
                return;
            }
            case 1: {
                QuestionFragment questionFragment = (QuestionFragment) this.target;
                int initialIndex = QuestionFragment.INITIAL_INDEX;
                Activity activity = questionFragment.getActivity();
                if (activity == null) return;
                // "clipboard" is the clipboard service name; a null manager leads to the failure
                // toast rather than a crash.
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService("clipboard");
                // The copied text is codeText, set in onCreateView from the code argument, so it
                // is plain text even when the view shows highlighted spans.
                ClipData clipData = ClipData.newPlainText(questionFragment.getString(R.string.labelCopyToClipboard), questionFragment.codeText);
                int messageId;
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                    messageId = R.string.copiedToClipboard;
                } else {
                    messageId = R.string.unableToCopyToClipboard;
                }
                Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
                return;
            }
            case 0: {
                QuestionFragment questionFragment = (QuestionFragment) this.target;
                // getTextSize returns pixels, and setTextSize with unit 0 takes pixels, so each
                // tap moves the size by 4 px within 8 to 72. For example, 10 px zoomed out gives
                // max(8, 6) = 8, and 70 px zoomed in gives min(72, 74) = 72.
                float textSize = questionFragment.codeView.getTextSize();
                switch (view.getId()) {
                    case R.id.viewZoomOutButton: {
                        questionFragment.codeView.setTextSize(0, Math.max(8.0f, textSize - 4.0f));
                        return;
                    }
                    case R.id.viewZoomInButton: {
                        questionFragment.codeView.setTextSize(0, Math.min(72.0f, textSize + 4.0f));
                        return;
                    }
                    // Ids other than the two zoom buttons are ignored.
                    default: {
                        return;
                    }
                }
            }
        }
    }
}
