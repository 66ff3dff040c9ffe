/*
 * Drives the quiz end to end under Robolectric: ActivityMain's level buttons, ActivityChooseTest's
 * cards and score colours, and ActivityTest's questions, answer marks, result screen and bold
 * emphasis. The helpers chooser, startTest, question and next are shared with MenuTest. startTest
 * and next idle the main looper after starting a test or pressing Next, so that work the activity
 * posted has run before currentFragment or resultView is read. The tests rely on the shipped
 * question data: the number of questions per level, answers.get(0) being a right answer, and which
 * questions have several right answers.
 */
package com.ixmelin.cssquiz;

import static android.os.Looper.getMainLooper;
import static com.ixmelin.cssquiz.TestSupport.answer;
import static com.ixmelin.cssquiz.TestSupport.cardsShown;
import static com.ixmelin.cssquiz.TestSupport.idleUntil;
import static com.ixmelin.cssquiz.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.billing.QuestionFragment;

import com.google.android.material.card.MaterialCardView;

import data.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// Levels, the test chooser, a test, its result and the emphasis.
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * setup() runs the activity through to resumed. The controller is returned, not the activity,
     * so a test can pause and resume it later.
     */
    static ActivityController<ActivityChooseTest> chooser(int level) {
        return Robolectric.buildActivity(ActivityChooseTest.class,
                new Intent().putExtra("level", level)).setup();
    }

    static ActivityTest startTest(int level, int id) {
        ActivityTest activity = Robolectric.buildActivity(ActivityTest.class,
                new Intent().putExtra("level", level).putExtra("id", id)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static Question question(ActivityTest activity) {
        // Reads the question on screen through ActivityTest's own index into its questions list.
        return activity.questions.get(activity.questionIndex);
    }

    static void next(ActivityTest activity) {
        activity.findViewById(R.id.viewButtonNext).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void levelButtonsOpenTheirChooserWithTheLevelTitle() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        int[] buttons = {R.id.button_beginner, R.id.view_intermediate, R.id.button_advanced};
        String[] titles = {"Beginner", "Intermediate", "Advanced"};
        for (int level = 0; level < 3; level++) {
            main.findViewById(buttons[level]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityChooseTest.class.getName(), intent.getComponent().getClassName());
            assertEquals(level, intent.getIntExtra("level", -1));
            // The captured intent is replayed into a new chooser, to check the title it derives
            // from the level extra.
            ActivityChooseTest chooser = Robolectric.buildActivity(ActivityChooseTest.class, intent).setup().get();
            assertEquals(titles[level], chooser.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void chooserShowsEveryTestAlsoTheLastOfAnOddCount() {
        // Beginner has 20 questions: three tests, the last one alone on its line
        ActivityChooseTest chooser = chooser(0).get();
        assertEquals(3, chooser.cardViews.size());
        // cardsShown counts only the cards that sit inside line groups, so 3 proves the odd third
        // card was really placed on a line.
        assertEquals(3, cardsShown(chooser.findViewById(R.id.choose_test_layout)));
        for (int i = 0; i < 3; i++) {
            MaterialCardView card = chooser.cardViews.get(i);
            // Being attached to the window shows that the card is in the layout, not only in the
            // cardViews list.
            assertTrue(card.isAttachedToWindow());
            assertEquals("Test " + (i + 1), text(card, R.id.title));
            assertEquals("0%", text(card, R.id.score));
        }
        // Intermediate has 10: two tests on one line
        assertEquals(2, cardsShown(chooser(1).get().findViewById(R.id.choose_test_layout)));
    }

    @Test
    public void takingATestSavesItsScoreForTheChooser() throws Exception {
        ActivityController<ActivityChooseTest> controller = chooser(0);
        ActivityChooseTest chooser = controller.get();
        // Card index 2 is test 3, the level's last. Its click intent is replayed to start the
        // ActivityTest.
        chooser.cardViews.get(2).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        ActivityTest test = Robolectric.buildActivity(ActivityTest.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Test 3", test.getSupportActionBar().getTitle());

        // The last test of the level has the 4 questions left: right, wrong, right, then a multi-answer one
        assertEquals(4, test.questions.size());
        // 20 beginner questions at 8 a test leave 20 − 16 = 4 for test 3. right[i] picks answer 0,
        // treated as correct, or answer 1, treated as wrong.
        boolean[] right = {true, false, true};
        for (int i = 0; i < 3; i++) {
            QuestionFragment fragment = test.currentFragment;
            // viewCount numbers from one, so question i shows (i + 1) / 4.
            assertEquals((i + 1) + " / 4", text(fragment.getView(), R.id.viewCount));
            Question question = question(test);
            String pick = question.answers.get(right[i] ? 0 : 1);
            answer(fragment, pick).performClick();
            // A single-answer question is settled by the one click, so answered is true at once,
            // without Ready.
            assertTrue(test.answered);
            LinearLayout correct = answer(fragment, question.answers.get(0));
            assertEquals(View.VISIBLE, correct.findViewById(R.id.viewMarkGood).getVisibility());
            assertEquals(chooser.getColor(R.color.green), ((TextView) correct.findViewById(R.id.viewAnswer)).getCurrentTextColor());
            // The right answer always gets the good mark and green text. The chosen answer gets
            // the bad mark only when it was the wrong one.
            assertEquals(right[i] ? View.GONE : View.VISIBLE, answer(fragment, pick).findViewById(R.id.viewMarkBad).getVisibility());
            assertEquals(View.VISIBLE, fragment.explanationView.getVisibility());
            next(test);
        }
        Question multi = question(test);
        assertEquals(2, multi.countOfCorrectAnswers);
        QuestionFragment fragment = test.currentFragment;
        // With two right answers, clicks only select. Answers 0 and 2 are picked, 2 is clicked
        // again to unpick it, and 1 is picked, leaving 0 and 1 chosen. The result of 3 correct out
        // of 4 means those are the two right answers.
        answer(fragment, multi.answers.get(0)).performClick();
        answer(fragment, multi.answers.get(2)).performClick();
        answer(fragment, multi.answers.get(2)).performClick();
        answer(fragment, multi.answers.get(1)).performClick();
        // Nothing is settled until Ready is pressed.
        assertFalse(test.answered);
        test.findViewById(R.id.viewButtonReady).performClick();
        assertTrue(test.answered);
        // Answer 2 was unpicked, so it gets no bad mark.
        assertEquals(View.GONE, answer(fragment, multi.answers.get(2)).findViewById(R.id.viewMarkBad).getVisibility());
        next(test);

        // Result: 3 of 4, the percent counts up to 75
        View result = test.resultView;
        assertEquals("Correct answers: 3", text(result, R.id.result_correct));
        assertEquals("Mistakes: 1", text(result, R.id.result_mistakes));
        // 3 right of 4 is 75%. Reading a value below 75 first proves the percentage counts up.
        // idleUntil then advances the looper until the text reaches 75%.
        assertTrue(Integer.parseInt(text(result, R.id.result_value).replace("%", "")) < 75);
        idleUntil(() -> text(result, R.id.result_value).equals("75%"));
        assertEquals("75%", text(result, R.id.result_value));
        // Next on the result screen finishes ActivityTest, which returns to the chooser.
        next(test);
        assertTrue(test.isFinishing());

        // Back on the chooser, the card shows the score in its colour
        controller.pause().resume();
        // Only after the pause and resume above does the chooser show the new score. 75% falls in
        // the scoreGood band.
        MaterialCardView card = chooser.cardViews.get(2);
        assertEquals("75%", text(card, R.id.score));
        assertEquals(chooser.getColor(R.color.scoreGood), ((TextView) card.findViewById(R.id.score)).getCurrentTextColor());
    }

    @Test
    public void scoreColoursChangeAtTheirThresholds() {
        ActivityChooseTest chooser = chooser(0).get();
        // Each pair is good and bad for level 0, test 0: 4/1 is 80% (excellent), 3/2 is 60%
        // (good), 59/41 is 59% (bad), and 0/8 is 0% (bad). So 59% and 60% fall on either side of
        // the bad/good boundary.
        int[][] goodBad = {{4, 1}, {3, 2}, {59, 41}, {0, 8}};
        int[] colours = {R.color.scoreExcellent, R.color.scoreGood, R.color.scoreBad, R.color.scoreBad};
        for (int i = 0; i < goodBad.length; i++) {
            chooser.getSharedPreferences("SHARED", 0).edit().putInt("good_0_0", goodBad[i][0]).putInt("bad_0_0", goodBad[i][1]).commit();
            chooser.refreshCards();
            TextView score = chooser.cardViews.get(0).findViewById(R.id.score);
            assertEquals(chooser.getColor(colours[i]), score.getCurrentTextColor());
        }
        // After the last pair, 0 good out of 8 shows 0%, the same text as an untried test.
        assertEquals("0%", text(chooser.cardViews.get(0), R.id.score));
    }

    @Test
    public void everyTestTakesTheNextEightQuestionsOfItsLevel() {
        // Intermediate has 10 questions: test index 0 takes the first 8, and index 1 takes the
        // remaining 2.
        ActivityTest first = startTest(1, 0);
        ActivityTest last = startTest(1, 1);
        assertEquals(8, first.questions.size());
        assertEquals(2, last.questions.size());
        for (Question question : last.questions) {
            // Every question of the level-1 test has rank 1, and none of them repeats from the
            // first test.
            assertEquals(1, question.rank);
            assertFalse(first.questions.contains(question));
        }
        assertEquals("1 / 2", text(last.currentFragment.getView(), R.id.viewCount));
    }

    @Test
    public void aWrongOrMissedPickInAMultiAnswerQuestionIsAMistake() {
        // The second question of beginner's test 2 has three right answers
        ActivityTest test = startTest(0, 1);
        // The first question is answered and passed, to reach the second, which has three right
        // answers.
        answer(test.currentFragment, question(test).answers.get(0)).performClick();
        next(test);
        Question multi = question(test);
        assertEquals(3, multi.countOfCorrectAnswers);
        QuestionFragment fragment = test.currentFragment;
        // One right answer (0) and one wrong answer (3) are picked. The wrong pick gets a bad
        // mark, the missed right answer 1 still shows its good mark, and the question counts as a
        // mistake. correctCount therefore stays at the 1 earned on the first question.
        answer(fragment, multi.answers.get(0)).performClick();
        answer(fragment, multi.answers.get(3)).performClick();
        test.findViewById(R.id.viewButtonReady).performClick();
        assertEquals(View.VISIBLE, answer(fragment, multi.answers.get(3)).findViewById(R.id.viewMarkBad).getVisibility());
        assertEquals(View.VISIBLE, answer(fragment, multi.answers.get(1)).findViewById(R.id.viewMarkGood).getVisibility());
        assertEquals(1, test.correctCount);

        // Missing one of the right answers is a mistake too
        test = startTest(0, 1);
        answer(test.currentFragment, question(test).answers.get(0)).performClick();
        next(test);
        // Only answer 0 of the three right ones is picked. Even with no wrong pick, the miss
        // leaves correctCount at 1.
        answer(test.currentFragment, question(test).answers.get(0)).performClick();
        test.findViewById(R.id.viewButtonReady).performClick();
        assertEquals(1, test.correctCount);
    }

    @Test
    public void emphasizedWordsAreBold() {
        // The first question of beginner test 1 must carry exactly one bold StyleSpan, and it must
        // cover exactly "text colour".
        ActivityTest test = startTest(0, 0);
        CharSequence question = ((TextView) test.currentFragment.getView().findViewById(R.id.viewQuestion)).getText();
        StyleSpan[] spans = ((Spanned) question).getSpans(0, question.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals("text colour", question.subSequence(((Spanned) question).getSpanStart(spans[0]), ((Spanned) question).getSpanEnd(spans[0])).toString());
    }
}
