/*
 * Runs one test: picks up to 8 questions of a level by test number, shows them one at a time in
 * QuestionFragment instances, grades each answer, and at the end shows a result screen and saves
 * the good and bad counts. Each question goes through createQuestionFragment, which resets the
 * selection and correct-answer sets, then the ready button calls checkAnswer, then the next button
 * advances or finishes. selectedAnswers, correctAnswers, questionIndex and correctCount are shared
 * between these steps. The saved counts use the same preference keys ActivityChooseTest reads for
 * its card colors.
 */
package com.ixmelin.cssquiz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import data.QuizData;
import data.Question;

import app.quiz.billing.BaseActivity;
import app.quiz.billing.DelayedUpdateTask;
import app.quiz.billing.QuestionFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

public class ActivityTest extends BaseActivity {
    // Local variables
    public int level, testId;
    /**
     * Set once the result screen is shown; after that any click on this handler closes the
     * activity.
     */
    public boolean finished = false;

    // ----- Activity lifecycle ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Create activity
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Get views and data
        readyButton = findViewById(R.id.viewButtonReady);
        nextButton = findViewById(R.id.viewButtonNext);
        // Both values come from ActivityChooseTest; -1 when absent.
        level = getIntent().getIntExtra("level", -1);
        testId = getIntent().getIntExtra("id", -1);

        // Get questions of test
        if ((level >= 0) && (testId >= 0)) {
            // Get question data
            new QuizData(this, 8);

            // Initialize test by its level and category
            int levelValue = level;
            // Position of this test's first question among the level's questions; test 2 starts at
            // index 16.
            int taskOffset = testId * 8;

            // Initialize list of questions
            questions = new ArrayList<>();
            int levelFirst = 0;
            // levelFirst counts level questions seen so far; only those at positions taskOffset to
            // taskOffset + 7 are kept, and the scan stops once the count reaches the end of that
            // window. For test 2, level questions 16 to 23 are taken, in their QuizData.questions
            // order.
            for (int i = 0; (levelFirst < taskOffset + 8) && (i < QuizData.questions.size()); i++) {
                Question question = QuizData.questions.get(i);
                if (levelValue == question.rank) {
                    if ((levelFirst >= taskOffset) && (questions.size() < 8)) {
                        questions.add(question);
                    }
                    levelFirst++;
                }
            }
            
            // Display title of test
            String title = getString(R.string.testTitle, testId + 1);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.setTitle(title);
        }

        // Initialize first fragment
        currentFragment = createQuestionFragment();
        // The first question is added without animation; later ones are swapped in with a fade.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, currentFragment);
        fragmentTransaction.commit();
    }

    public void onClick(View view) {
        if (finished) {
            finish();
            return;
        }

        // Handle selected answers
        if (selectedAnswers.isEmpty()) {
            // Clicks are ignored until at least one answer is selected.
            return;
        }

        // Handle click events of each view
        switch (view.getId()) {
            // Ready grades the current question without moving on.
            case R.id.viewButtonReady:
            // Check answer
            checkAnswer();
            break;

            case R.id.viewButtonNext:
                // Display result
                ScrollView testView = findViewById(R.id.test_view);
                // On the last question Next shows the results instead of a new fragment.
                if (questionIndex >= questions.size() - 1) {
                    testView.removeAllViews();

                    // Prepare result screen
                    testView = findViewById(R.id.test_view);
                    resultView = getLayoutInflater().inflate(R.layout.activity_test_result, testView, false);
                    testView.removeAllViews();
                    testView.addView(resultView);

                    // Set TextViews of correct and mistake answers
                    TextView correctText = (TextView) resultView.findViewById(R.id.result_correct);
                    TextView mistakesText = (TextView) resultView.findViewById(R.id.result_mistakes);
                    // Mistakes are all questions not counted correct: 8 questions with 6 correct
                    // give 2 mistakes.
                    correctText.setText(getString(R.string.resultCorrect, correctCount));
                    mistakesText.setText(getString(R.string.resultMistakes, questions.size() - correctCount));

                    // Save Good and Bad results of a new test
                    SharedPreferences.Editor editor = getSharedPreferences("SHARED", MODE_PRIVATE).edit();
                    // Overwrites any earlier score for this level and test, using the same format
                    // strings ActivityChooseTest reads.
                    editor.putInt(String.format(getString(R.string.storeGoodAnswers), level, testId), correctCount);
                    editor.putInt(String.format(getString(R.string.storeBadAnswers), level, testId), questions.size() - correctCount);
                    editor.apply();

                    // Display result title
                    String title = getString(R.string.result);
                    ActionBar actionBar = getSupportActionBar();
                    if (actionBar != null)
                        actionBar.setTitle(title);

                    // Run animation
                    showResultPercent(0);

                    // Mark test as finished
                    finished = true;

                    break;
                } else {
                    // Animate buttons
                    questionIndex = Math.min(questionIndex + 1, questions.size() - 1);
                    readyButton.hide();
                    nextButton.hide();

                    // Get new fragment
                    currentFragment = createQuestionFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    // Replace fragment with animation
                    fragmentTransaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, 0, 0);
                    // Fade-in for the entering fragment and fade-out for the leaving one; no pop
                    // animations are given.
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                    fragmentTransaction.commit();

                    // Scroll up
                    testView.scrollTo(0, 0);
                }
            break;
        }
    }

    // ----- Test logic ------------------------------------------------------------------------------------------------------------------------------

    // Question data
    public int questionIndex = 0, correctCount = 0;
    /**
     * Cleared for each new question and set once it has been graded.
     */
    public boolean answered = false;
    /**
     * Sets compare answers by text, so two answers with identical text count as one.
     */
    public HashSet<String> selectedAnswers = new HashSet<>(), correctAnswers = new HashSet<>();

    // Resources and question fragment
    public FloatingActionButton readyButton, nextButton;
    public QuestionFragment currentFragment;
    public View resultView;
    /**
     * The test's questions in level order, at most 8; stays null if the intent lacked the level or
     * test id.
     */
    public ArrayList<Question> questions;

    /**
     * Correct answers are marked with 4 and wrongly chosen ones with 3 via markAnswer. The
     * question scores only if every correct answer was chosen and no wrong one: with correct {A,
     * B}, picking {A, B} scores, {A} misses B, and {A, B, C} fails on C.
     */
    public final void checkAnswer() {
        // Mark question as answered
        Question question = questions.get(questionIndex);
        answered = true;

        // Repaint correct answers
        for (String correctAnswer : correctAnswers)
            currentFragment.markAnswer(correctAnswer, 4);

        // Repaint correct and incorrectly-selected answers
        boolean isCorrect = selectedAnswers.containsAll(correctAnswers);
        for (String answer : question.answers)
            if (selectedAnswers.contains(answer))
                if (!correctAnswers.contains(answer)) {
                    // Repaint incorrectly-selected answers to red
                    currentFragment.markAnswer(answer, 3);
                    isCorrect = false;
                }

        // Increase correct number
        if (isCorrect) correctCount++;

        // Hide ready button, show next button and its explanation
        readyButton.hide();
        nextButton.show();
        QuestionFragment fragment = currentFragment;
        // The explanation is revealed only when the fragment holds non-empty explanation text.
        if (!fragment.explanationView.getText().toString().isEmpty()) {
            fragment.explanationView.setVisibility(View.VISIBLE);
        }
    }

    // Create new question fragment
    public final QuestionFragment createQuestionFragment() {
        // Get next question
        Question question = questions.get(questionIndex);
        // The first countOfCorrectAnswers entries of answers are the correct ones: answers [A, B,
        // C, D] with count 2 make A and B correct.
        ArrayList<String> allQuestionAnswers = question.answers;
        int correctAnswerCount = question.countOfCorrectAnswers;

        // Initialize hash sets
        selectedAnswers = new HashSet<>();
        correctAnswers = new HashSet<>(allQuestionAnswers.subList(0, correctAnswerCount));
        answered = false;

        // Set correct fragment parameters
        Bundle args = new Bundle();
        args.putInt("rank", question.rank);
        args.putString("question", question.text);
        args.putStringArrayList("questionEmphasizes", question.questionEmphasizes);
        args.putString("explanation", question.explanation);
        args.putStringArrayList("explanationEmphasizes", question.explanationEmphasizes);
        ArrayList<String> fragmentAnswers = new ArrayList<>(allQuestionAnswers);
        // The fragment gets a shuffled copy so the display order differs from the stored one,
        // while correctAnswers was taken from the unshuffled list.
        Collections.shuffle(fragmentAnswers);
        args.putStringArrayList("answers", fragmentAnswers);
        args.putInt("countOfCorrectAnswers", question.countOfCorrectAnswers);
        // 1-based number for display: index 0 of 8 questions is question 1 of 8.
        args.putInt("questionNumber", questionIndex + 1);
        args.putInt("questionCount", questions.size());
        // Language and code are passed only when the question has a code sample; hasTextCode tells
        // the fragment whether to read them.
        args.putBoolean("hasTextCode", question.textCode != null);
        if (question.textCode != null) {
            args.putString("language", question.textCode.language);
            args.putString("code", question.textCode.code);
        }

        // Create new fragment
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.setArguments(args);
        return questionFragment;
    }

    /**
     * While percent is below the real score it is shown and handed to DelayedUpdateTask with this
     * activity; a call with a value at or above the score shows the exact score. 6 of 8 correct
     * gives 600 / 8 = 75, so 75% ends the sequence; with 0 correct the first call shows 0% at
     * once.
     */
    public final void showResultPercent(int percent) {
        int realPercent = 100 * correctCount / questions.size();
        if (percent < realPercent) {
            TextView textView = resultView.findViewById(R.id.result_value);
            textView.setText(String.format(Locale.ENGLISH, "%d%%", percent));
            DelayedUpdateTask animationTask = new DelayedUpdateTask(percent, this);
            animationTask.execute();
        } else {
            TextView textView = resultView.findViewById(R.id.result_value);
            textView.setText(String.format(Locale.ENGLISH, "%d%%", realPercent));
        }
    }

    // ----- Misc ------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public String getReportMessage() {
        // After the result screen no question is current, so the report text is empty.
        Question question = finished ? null : questions.get(questionIndex);
        // Level title plus the 1-based test and question numbers.
        return question != null ? getString(R.string.reportQuestionInfo, getLevelTitle(level), testId + 1, questionIndex + 1) : "";
    }

    // Constants
    public static final int NO_VALUE = 0;
}
