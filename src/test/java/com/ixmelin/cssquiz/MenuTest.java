/*
 * Exercises the app's menus and the main screen's other-app button under Robolectric.
 * chooserWithScore writes a score for one card straight into the "SHARED" preferences, checks that
 * the card shows it, and opens the reset confirmation. It leaves the dialog open for the two reset
 * tests to answer. After a dialog button is clicked, the main looper is idled so that any posted
 * work has run before the assertions read the card. The report test first steps to the second
 * question of an intermediate test, then reads the share intent the menu starts.
 */
package com.ixmelin.cssquiz;

import static android.os.Looper.getMainLooper;
import static com.ixmelin.cssquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Reset the progress, report a question, open the other app.
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    static ActivityChooseTest chooserWithScore() {
        ActivityChooseTest chooser = QuizTest.chooser(0).get();
        // With chooser(0) and card 1, the key names level 0 and test index 1. 8 good and 0 bad
        // show as 100%. commit() writes synchronously, so refreshCards reads the new values.
        chooser.getSharedPreferences("SHARED", 0).edit().putInt("good_0_1", 8).putInt("bad_0_1", 0).commit();
        chooser.refreshCards();
        assertEquals("100%", text(chooser.cardViews.get(1), R.id.score));
        shadowOf(chooser).clickMenuItem(R.id.menu_reset);
        return chooser;
    }

    @Test
    public void resetClearsTheScores() {
        ActivityChooseTest chooser = chooserWithScore();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("0%", text(chooser.cardViews.get(1), R.id.score));
        // The default of -1 proves the key was removed, not merely set to 0.
        assertEquals(-1, chooser.getSharedPreferences("SHARED", 0).getInt("good_0_1", -1));
    }

    @Test
    public void cancelledResetKeepsTheScores() {
        ActivityChooseTest chooser = chooserWithScore();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("100%", text(chooser.cardViews.get(1), R.id.score));
    }

    @Test
    public void reportSendsTheLevelTestAndQuestion() {
        ActivityTest test = QuizTest.startTest(1, 1);
        TestSupport.answer(test.currentFragment, QuizTest.question(test).answers.get(0)).performClick();
        QuizTest.next(test);
        shadowOf(test).clickMenuItem(R.id.menu_report);
        // The app starts a chooser intent, and the ACTION_SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(test).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Level 1 and test index 1 are reported as Intermediate and test 2. After one next(), the
        // question index is 1 and is reported as question 2, so all three count from one.
        assertEquals("Level: Intermediate, test 2, question 2", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherAppButtonOpensItsStorePage() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        main.findViewById(R.id.button_other_app).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(main.getString(R.string.otherAppUri)), intent.getData());
    }
}
