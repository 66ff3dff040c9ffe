/*
 * Robolectric tests of the ninja level's purchase flow on ActivityMain. Each test registers a
 * billing service with a price through TestSupport. It then checks the ninja button's text, the
 * is_ninja_bought preference, the acknowledgement recorded by the service and the screen opened
 * afterwards. A purchase passes through ProxyBillingActivity, whose result is fed back by hand.
 */
package com.ixmelin.cssquiz;

import static android.os.Looper.getMainLooper;
import static com.ixmelin.cssquiz.TestSupport.idleUntil;
import static com.ixmelin.cssquiz.TestSupport.registerBillingService;
import static com.ixmelin.cssquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

// The paid ninja level, bought through the Play Store's billing service (its stand-in here).
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    // Starts the app and waits for its billing setup, then its purchase restore or price query, to show
    static ActivityMain start() throws InterruptedException {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // Suits only runs with a registered service; the no-service test calls setupActivity
        // itself, because there the text stays at price unavailable.
        idleUntil(() -> !ninja(main).equals("Ninja: price unavailable"));
        return main;
    }

    static String ninja(ActivityMain main) {
        return text(main.ninjaCard, R.id.button_ninja);
    }

    static boolean bought(ActivityMain main) {
        // Reads the flag straight from its preferences file, mode 0 being MODE_PRIVATE.
        return main.getSharedPreferences("SHARED_BOUGHT_NAME", 0).getBoolean("is_ninja_bought", false);
    }

    // Clicks ninja and hands the purchase screen's answer, made once the screen is shown, to the billing activity that the click starts
    static void buy(ActivityMain main, int resultCode, Callable<Intent> screen) throws Exception {
        main.findViewById(R.id.button_ninja).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The click must launch ProxyBillingActivity. Building it from the same intent and running
        // setup makes it issue the intent sender request read below.
        assertEquals(ProxyBillingActivity.class.getName(), intent.getComponent().getClassName());
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, intent).setup().get();
        ShadowActivity.IntentSenderRequest request = shadowOf(proxy).getLastIntentSenderRequest();
        // The answer goes back under the request's own code, and the activity must then finish.
        // Idling the main looper lets the callbacks queued on the main thread run before the
        // caller's assertions.
        shadowOf(proxy).callOnActivityResult(request.requestCode, resultCode, screen.call());
        assertTrue(proxy.isFinishing());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void buyingNinjaUnlocksAndAcknowledgesItThenOpensItsTests() throws Exception {
        InAppBillingService service = registerBillingService("$2.99");
        ActivityMain main = start();
        assertEquals("Ninja: buy for $2.99", ninja(main));

        // With 0 as the second argument the purchase unlocks the level at once: the flag is set
        // and the button reads start.
        buy(main, Activity.RESULT_OK, () -> service.purchase("css_geek_quiz", 0));
        assertTrue(bought(main));
        assertEquals("Ninja: start", ninja(main));
        // Acknowledgement completes later, so the test waits until the service's record for
        // token-1 says acknowledged.
        idleUntil(() -> service.purchases.get("token-1").optBoolean("acknowledged"));
        assertTrue(service.purchases.get("token-1").optBoolean("acknowledged"));

        main.findViewById(R.id.view_ninja).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityChooseTest.class.getName(), intent.getComponent().getClassName());
        // Ninja opens the test chooser as level 3.
        assertEquals(3, intent.getIntExtra("level", -1));
    }

    @Test
    public void withoutBillingServiceNinjaStaysLockedAndTellsThePriceIsUnknown() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // Without a registered service the price never loads. The click shows an OK dialog, starts
        // no activity and leaves the flag false.
        assertEquals("Ninja: price unavailable", ninja(main));
        main.findViewById(R.id.button_ninja).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(bought(main));
    }

    @Test
    public void pendingPurchaseShowsPurchaseInProgress() throws Exception {
        InAppBillingService service = registerBillingService("$2.99");
        ActivityMain main = start();
        // With 4 as the second argument the button shows purchase in progress and nothing is
        // unlocked.
        buy(main, Activity.RESULT_OK, () -> service.purchase("css_geek_quiz", 4));
        assertEquals("Ninja: purchase in progress", ninja(main));
        assertFalse(bought(main));
    }

    @Test
    public void purchaseOwnedBeforeStartIsRestored() throws Exception {
        InAppBillingService service = registerBillingService("$2.99");
        // The purchase exists before launch, so the app must find it while starting and unlock
        // ninja without a click.
        service.purchase("css_geek_quiz", 0);
        ActivityMain main = start();
        assertTrue(bought(main));
        assertEquals("Ninja: start", ninja(main));
    }

    @Test
    public void cancelledBuyKeepsNinjaLockedAndAlreadyOwnedUnlocksIt() throws Exception {
        registerBillingService("$2.99");
        ActivityMain main = start();
        buy(main, Activity.RESULT_CANCELED, () -> null);
        assertFalse(bought(main));
        // A result intent with RESPONSE_CODE 7 and no purchase data still sets the flag, which is
        // the test name's already owned case.
        buy(main, Activity.RESULT_OK, () -> new Intent().putExtra("RESPONSE_CODE", 7));
        assertTrue(bought(main));
    }
}
