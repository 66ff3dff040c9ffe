/*
 * Checks the main screen's four level cards and their labels. It then drives the ninja button's
 * text by setting ActivityMain's fields and calling updateNinjaButton.
 */
package com.ixmelin.cssquiz;

import static com.ixmelin.cssquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The main screen.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsTheLevelCardsAndTheNinjaButtonFollowsItsState() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        int[] cards = {R.id.view_beginner, R.id.view_intermediate, R.id.view_advanced, R.id.view_ninja};
        for (int card : cards) {
            View view = main.findViewById(card);
            assertTrue(view instanceof MaterialCardView && view.isShown());
        }
        assertEquals("Beginner", text(main.ninjaCard.getRootView(), R.id.button_beginner));
        assertEquals("More quizzes", text(main.ninjaCard.getRootView(), R.id.button_other_app));
        // Before any billing result the button says price unavailable.
        assertEquals("Ninja: price unavailable", text(main.ninjaCard.getRootView(), R.id.button_ninja));

        // Sets the fields directly, without billing, then redraws the button from them.
        main.priceLoaded = true;
        main.ninjaPrice = "$1.99";
        main.updateNinjaButton();
        assertEquals("Ninja: buy for $1.99", text(main.ninjaCard.getRootView(), R.id.button_ninja));
        // A pending purchase takes precedence over the known price.
        main.purchasePending = true;
        main.updateNinjaButton();
        assertEquals("Ninja: purchase in progress", text(main.ninjaCard.getRootView(), R.id.button_ninja));
        // onNinjaBought updates the button itself, with no separate updateNinjaButton call, and
        // wins over the pending state.
        main.onNinjaBought();
        assertEquals("Ninja: start", text(main.ninjaCard.getRootView(), R.id.button_ninja));
    }
}
