/*
 * Wraps Log for the billing code and translates the service's bundles. getResponseCode reads the
 * status, getPurchases turns purchase JSON into Purchase objects, and buildExtras assembles the
 * options bundle for a call.
 */
package util;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.billing.SkuId;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

// Logging and the reading and writing of the billing service's bundles.
public final class BillingUtils {
    /**
     * Read once, when the class loads.
     */
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    // A bundle without a response code means OK; a missing bundle or a code that is no number is an error (6).
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logError(tag, "Unexpected null bundle received!");
            return 6;
        }
        // Reads the value untyped, so a code stored as a Long, say 5L, is not an Integer and
        // becomes 6.
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logDebug(tag, "getResponseCode() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        logError(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    public static void logBundle(Bundle bundle, String tag) {
        if (bundle != null && bundle.getString("DEBUG_MESSAGE") != null) {
            logDebug(tag, bundle.getString("DEBUG_MESSAGE"));
        }
    }

    public static Bundle buildExtras(boolean pendingPurchasesSupported, boolean pendingPurchasesEnabled, String libraryVersion,
                                     String accountName, List<SkuId> skuIds) {
        Bundle extras = new Bundle();
        extras.putString("playBillingLibraryVersion", libraryVersion);
        // Pending purchases are requested only when both flags are true.
        if (pendingPurchasesSupported && pendingPurchasesEnabled) {
            extras.putBoolean("enablePendingPurchases", true);
        }
        // A null or empty account name leaves the key out entirely.
        if (accountName != null && !accountName.isEmpty()) {
            extras.putString("accountName", accountName);
        }
        return extras;
    }

    // The purchases of a service bundle or a purchase result: a list of JSON texts, or a single one; null when none.
    public static List<Purchase> getPurchases(Bundle bundle) throws JSONException {
        ArrayList<String> data = bundle == null ? null : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        // The single-string key is read only when the list key is absent, so a bundle holding both
        // uses the list.
        if (data == null && bundle != null && bundle.getString("INAPP_PURCHASE_DATA") != null) {
            data = new ArrayList<>();
            data.add(bundle.getString("INAPP_PURCHASE_DATA"));
        }
        if (data == null) {
            // An empty list under the list key gives an empty result, not null.
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String json : data) {
            // One malformed entry throws JSONException out of the loop, so no partial list is
            // returned.
            purchases.add(new Purchase(json));
        }
        return purchases;
    }
}
