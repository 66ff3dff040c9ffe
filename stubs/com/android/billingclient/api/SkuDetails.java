// Stand-in for the Play Billing Library's SkuDetails: an item's details as JSON text (a) and parsed (b).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    // The item's id.
    public String a() {
        return b.optString("productId");
    }

    // The item's type: "inapp" or "subs".
    public String b() {
        return b.optString("type");
    }

    // The package that sells the item.
    public String c() {
        return b.optString("skuPackageName");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
