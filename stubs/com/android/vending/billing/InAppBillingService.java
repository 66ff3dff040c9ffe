// Stand-in for the Play Store's in-app billing service (com.android.vending), which can't run here. It sells the
// items given to its constructor, owns none until a test's own purchase() call, hands out a buy intent, and records
// acknowledgements. Nothing registers it but a test's own calls (Robolectric's package manager and bindService).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import util.BillingService;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends Binder implements BillingService {
    public final Context context;
    // item id -> price
    public final Map<String, String> prices;
    // purchase token -> purchase
    public final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();

    public InAppBillingService(Context context, Map<String, String> prices) {
        this.context = context;
        this.prices = prices;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // What the purchase screen returns once the user has bought the item: the new purchase, in state 0 (bought) or 4
    // (pending).
    public Intent purchase(String sku, int purchaseState) throws JSONException {
        String token = "token-" + (purchases.size() + 1);
        JSONObject purchase = new JSONObject().put("orderId", "GPA." + token).put("packageName", context.getPackageName())
                .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", purchaseState)
                .put("purchaseToken", token).put("acknowledged", false);
        purchases.put(token, purchase);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    public boolean owns(String sku) {
        for (JSONObject purchase : purchases.values()) {
            if (purchase.optString("productId").equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public static Bundle response(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion <= 15 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            if (prices.containsKey(sku)) {
                try {
                    // Each entry carries only productId, type, price and title. The Play Store's
                    // service returns more fields, such as description, price_amount_micros and
                    // price_currency_code.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", prices.get(sku))
                            .put("title", sku).toString());
                } catch (JSONException e) {
                    return response(6);
                }
            }
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public Bundle getSkuDetailsExtended(int apiVersion, String packageName, String type, Bundle skus, Bundle extras) {
        return getSkuDetails(apiVersion, packageName, type, skus);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!prices.containsKey(sku)) {
            return response(4);
        }
        if (owns(sku)) {
            return response(7);
        }
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = response(0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getBuyIntentExtras(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extras) {
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // Ignores type and continuationToken. Every recorded purchase comes back in one page, with
        // no INAPP_CONTINUATION_TOKEN and empty signatures. The Play Store's service filters by
        // type, splits long lists into pages and signs each purchase's data.
        ArrayList<String> items = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
        for (JSONObject purchase : purchases.values()) {
            items.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add("");
        }
        Bundle bundle = response(0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
        JSONObject purchase = purchases.get(purchaseToken);
        if (purchase == null) {
            return response(8);
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            return response(6);
        }
        return response(0);
    }
}
