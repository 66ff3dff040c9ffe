package app.quiz.billing;

import app.billing.BillingResult;

import com.android.billingclient.api.SkuDetails;
import com.ixmelin.cssquiz.ActivityMain;

import java.util.Iterator;
import java.util.List;

// Stores the price and details of the "css_geek_quiz" item once the SKU details arrive.
public final class SkuDetailsCallback {
    public final ActivityMain activity;

    public SkuDetailsCallback(ActivityMain activity) {
        this.activity = activity;
    }

    /**
     * Stops at the first entry whose a() equals "css_geek_quiz". If responseCode is nonzero, the list is null
     * or nothing matches, the activity is left unchanged.
     */
    public final void onSkuDetailsResponse(BillingResult result, List skuDetailsList) {
        if (result.responseCode == 0 && skuDetailsList != null) {
            Iterator iterator = skuDetailsList.iterator();
            SkuDetails details;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                details = (SkuDetails)iterator.next();
            } while(!details.a().equals("css_geek_quiz"));

            // All three fields are set before updateNinjaButton runs, so the button sees the price
            // and details together.
            activity.priceLoaded = true;
            activity.ninjaPrice = details.b.optString("price");
            activity.ninjaSkuDetails = details;
            activity.updateNinjaButton();
        }
    }
}
