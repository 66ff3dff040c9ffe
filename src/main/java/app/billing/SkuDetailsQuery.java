/*
 * Fetches sku details from the client's billing service in batches, parses each JSON entry into a
 * SkuDetails, and, if the whole fetch succeeds, finds the product with id css_geek_quiz and stores
 * its price and details on the listener's activity. The loop gathers results from all batches into
 * one list and stops at the first failure, recording a response code. The price step runs only
 * when that code is 0 and the list is non-null. call() always returns null, so the outcome reaches
 * the app only through the activity's fields.
 */
package app.billing;

import android.os.Bundle;

import app.quiz.billing.SkuDetailsCallback;
import util.BillingService;
import util.BillingUtils;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.BillingClientImpl;
import com.ixmelin.cssquiz.ActivityMain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public final class SkuDetailsQuery implements Callable {

    public final String itemType;
    /**
     * Expected to hold SkuId objects; each element is cast to SkuId when a batch is built, so any
     * other element type throws ClassCastException.
     */
    public final List skuIds;
    public final SkuDetailsCallback listener;
    public final BillingClientImpl client;

    @Override
    public final Object call() {
        BillingClientImpl client = this.client;
        String itemType = this.itemType;
        List skuIdsList = this.skuIds;
        SkuDetailsCallback l = this.listener;
        client.getClass();
        ArrayList responseList = new ArrayList();
        int skuIdsListSize = skuIdsList.size();

        int start = 0;
        Bundle orgSkuDetailsBundle = null;
        // Starts at 0 and stays 0 unless a batch fails, so a run where every batch parses ends as
        // success.
        int responseCode = 0;

        // Sku details are requested in batches of at most 20 ids
        block25:
        while (true) {
            // An empty id list ends here at once with code 0 and an empty list, so nothing is sent
            // and no price is found.
            if (start >= skuIdsListSize) {
                responseCode = 0;
                break;
            }

            // Example: 45 ids give the batches 0–20, 20–40 and 40–45, the last one clamped by the
            // check below.
            int end = start + 20;
            if (end > skuIdsListSize) {
                end = skuIdsListSize;
            }

            // The subList range is copied into a new list, so the batch does not depend on later
            // changes to the caller's list.
            ArrayList skuIdsSubList = new ArrayList(skuIdsList.subList(start, end));
            ArrayList skuIds = new ArrayList();
            int skuIdsSize = skuIdsSubList.size();

            for(int i = 0; i < skuIdsSize; ++i) {
                skuIds.add(((SkuId) skuIdsSubList.get(i)).id);
            }

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ITEM_ID_LIST", skuIds);
            bundle.putString("playBillingLibraryVersion", client.b);
            String query = "querySkuDetailsAsync got a remote exception (try to reconnect).";
            int apiVersion;

            // client.l picks the extended call with version 10 and extras built from client fields
            // and the batch; otherwise the basic call with version 3 is used.
            if (client.l) {
                try {
                    BillingService service = client.f;
                    apiVersion = 10;


                    String packageName = client.e.getPackageName();
                    Bundle extras = BillingUtils.buildExtras(client.i, client.p, client.b, null, skuIdsSubList);
                    orgSkuDetailsBundle = service.getSkuDetailsExtended(apiVersion, packageName, itemType, bundle, extras);
                } catch (Exception e) {
                    String error = String.valueOf(e);
                    int length = error.length();
                    StringBuilder message = new StringBuilder(length + 63);
                    message.append(query);
                    message.append(error);
                    String logMessage = message.toString();
                    BillingUtils.logError("BillingClient", logMessage);
                    // Any exception from the service ends the whole query with -1 and a null list,
                    // discarding batches already parsed.
                    responseCode = -1;
                    responseList = null;
                    break;
                }
            } else {
                try {
                    BillingService service = client.f;
                    apiVersion = 3;

                    String packageName = client.e.getPackageName();
                    Bundle details = service.getSkuDetails(apiVersion, packageName, itemType, bundle);
                    orgSkuDetailsBundle = details;
                } catch (Exception e) {
                    Exception ex = e;
                    String error = String.valueOf(ex);
                    int length = error.length();
                    StringBuilder message = new StringBuilder(length + 63);
                    message.append(query);
                    message.append(error);
                    String logMessage = message.toString();
                    BillingUtils.logError("BillingClient", logMessage);
                    responseCode = -1;
                    responseList = null;
                    break;
                }
            }

            // A null reply counts as a failure with code 4, again dropping earlier batches.
            if (orgSkuDetailsBundle == null) {
                BillingUtils.logError("BillingClient", "querySkuDetailsAsync got null sku details list");
                responseCode = 4;
                responseList = null;
                break;
            }

            if (orgSkuDetailsBundle.containsKey("DETAILS_LIST")) {
                ArrayList detailsList = orgSkuDetailsBundle.getStringArrayList("DETAILS_LIST");
                if (detailsList == null) {
                    BillingUtils.logError("BillingClient", "querySkuDetailsAsync got null response list");
                    responseCode = 4;
                    responseList = null;
                    break;
                }

                int index = 0;

                while(true) {
                    if (index >= detailsList.size()) {
                        break;
                    }

                    SkuDetails details;
                    try {
                        String detailsJson = (String) detailsList.get(index);
                        // A single malformed entry aborts every batch through the labelled break,
                        // with code 6.
                        details = new SkuDetails(detailsJson);
                    } catch (JSONException e) {
                        BillingUtils.logError("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                        responseCode = 6;
                        responseList = null;
                        break block25;
                    }

                    String detailsText = String.valueOf(details);
                    int length = detailsText.length();
                    StringBuilder builder = new StringBuilder(length + 17);
                    builder.append("Got sku details: ");
                    builder.append(detailsText);
                    String logMessage = builder.toString();
                    BillingUtils.logDebug("BillingClient", logMessage);
                    // Details from every batch go into the same list, in the order the service
                    // returned them.
                    responseList.add(details);
                    ++index;
                }
            } else {
                // Without DETAILS_LIST, the bundle's own response code decides: a non-zero code is
                // kept and logged, while 0 becomes 6 because such a bundle carries no data; either
                // way the loop stops.
                responseCode = BillingUtils.getResponseCode(orgSkuDetailsBundle, "BillingClient");
                BillingUtils.logBundle(orgSkuDetailsBundle, "BillingClient");
                if (responseCode != 0) {
                    String prefix = "getSkuDetails() failed. Response code: ";
                    StringBuilder builder = new StringBuilder(50);
                    builder.append(prefix);
                    builder.append(responseCode);
                    String failure = builder.toString();
                    BillingUtils.logError("BillingClient", failure);
                } else {
                    BillingUtils.logError("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                    responseCode = 6;
                    responseList = null;
                }
                break;
            }

            // Only a batch that produced a DETAILS_LIST reaches this line and moves on to the next
            // batch.
            start = end;
        }

        // The activity must be non-null: getClass() throws NullPointerException otherwise, even
        // after a failed query.
        ActivityMain activity = l.activity;
        activity.getClass();
        if (responseCode == 0 && responseList != null) {
            Iterator iterator = responseList.iterator();
            SkuDetails details;
            // Look for the quiz product among the returned details
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                details = (SkuDetails) iterator.next();
            } while (!details.a().equals("css_geek_quiz"));
            activity.priceLoaded = true;
            // The price is read by key from the matched details' b field, and priceLoaded is set
            // before the UI update is queued.
            activity.ninjaPrice = details.b.optString("price");
            activity.ninjaSkuDetails = details;
            // The button update is posted with runOnUiThread, so it runs on the activity's UI
            // thread whichever thread runs this query.
            activity.runOnUiThread(activity::updateNinjaButton);
        }
        return null;
    }

    public SkuDetailsQuery(BillingClientImpl client, String itemType, List skuIds, SkuDetailsCallback l) {
        this.client = client;
        this.itemType = itemType;
        this.skuIds = skuIds;
        this.listener = l;
    }
}
