/*
 * Gives the quiz tests view lookups by id or by an answer's shown text, and a card count over the
 * chooser's line groups. It also holds the setup that needs Robolectric shadows: pumping the main
 * looper, and registering InAppBillingService so that the app's bind to the billing service
 * reaches it.
 */
package com.ixmelin.cssquiz;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.billing.QuestionFragment;

import com.android.vending.billing.InAppBillingService;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

// Helpers of the tests: waiting for the app's background work, and the Play Store stand-in's registration.
final class TestSupport {

    // Runs the main looper until done holds: the app's billing calls and animations post back to it.
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 300 rounds of 50 ms of looper time, about 15 s of simulated time. Each
        // round also sleeps a real 10 ms, so work on other threads can post back. When the
        // condition never holds, it returns silently and leaves the caller's assertion to fail.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final round posted.
        shadowOf(getMainLooper()).idle();
    }

    // Makes the stand-in the device's billing service, selling css_geek_quiz for the given price.
    static InAppBillingService registerBillingService(String price) {
        Application app = RuntimeEnvironment.getApplication();
        // The catalogue holds only css_geek_quiz, so getBuyIntent answers 4 for any other id.
        InAppBillingService service = new InAppBillingService(app, Map.of("css_geek_quiz", price));
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Resolving the BIND intent must find a service in com.android.vending, and binding to
        // that component must return this object. Both registrations are needed for the app's
        // connection to reach the service.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
        return service;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static LinearLayout answer(QuestionFragment fragment, String text) {
        // Matches the full answer text, and the first match wins. A text with no match fails the
        // test with that text in the message.
        for (LinearLayout layout : fragment.answerLayouts) {
            if (text(layout, R.id.viewAnswer).equals(text)) {
                return layout;
            }
        }
        throw new AssertionError("No answer " + text);
    }

    // The cards on the chooser's screen, line by line
    static int cardsShown(ViewGroup chooseTestLayout) {
        int count = 0;
        for (int i = 0; i < chooseTestLayout.getChildCount(); i++) {
            // Children that are not ViewGroups count 0, so only cards inside line groups are
            // counted. Three cards in lines of 2 and 1 give 2 + 1 = 3.
            count += chooseTestLayout.getChildAt(i) instanceof ViewGroup ? ((ViewGroup) chooseTestLayout.getChildAt(i)).getChildCount() : 0;
        }
        return count;
    }
}
