/*
 * Builds a grid of test cards for one level, where each test covers up to 8 consecutive questions
 * of that level, and colors each card by the score last saved for it. onCreate counts the level's
 * questions, inflates one card per test and keeps the cards in cardViews in test order, so a
 * card's list index equals its test number. Clicking a card or its button starts ActivityTest with
 * that number and the level. Scores come from the "SHARED" preferences under keys built from level
 * and test number, and onResume and resetProgress re-run bindCardScore over cardViews so newly
 * saved results appear.
 */
package com.ixmelin.cssquiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import data.QuizData;

import androidx.appcompat.app.ActionBar;

import app.quiz.billing.BaseActivity;

import java.util.ArrayList;

public class ActivityChooseTest extends BaseActivity {

    /**
     * Level from the launching intent, or from saved state on recreation; -1 when neither has it.
     */
    public int level;
    /**
     * Cards in creation order; refreshCards relies on index n holding the card of test n.
     */
    public final ArrayList<MaterialCardView> cardViews = new ArrayList<>();

    // Handler on button click of any card
    public final View.OnClickListener cardClickListener = new View.OnClickListener() {
        // The view id was set to the test number when the card was built, so it doubles as the
        // test index passed on.
        @Override
        public void onClick(View view) {
            // Get test ID
            int id = view.getId();

            // Go to test and initialize variables through Intent
            Intent intent = new Intent(ActivityChooseTest.this, ActivityTest.class);
            intent.putExtra("id", id);
            intent.putExtra("level", level);
            startActivity(intent);
        }
    };

    // ----- Activity lifecycle ----------------------------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Create activity
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_test);

        // Get saved data
        level = getIntent().getIntExtra("level", -1);
        // Saved state is used only when the intent carried no level, so a level in the intent
        // always wins.
        if ((level < 0) && (savedInstanceState != null)) {
            level = savedInstanceState.getInt("level", -1);
        }

        // Display title of level
        ActionBar actionBar = getSupportActionBar();
        int levelValue = level;
        // Without a level, or without an action bar, the default title stays.
        if ((levelValue >= 0) && (actionBar != null)) {
            String title = getLevelTitle(levelValue);
            actionBar.setTitle(title);
        }
        
        // Count questions of this level
        new QuizData(this, 8);
        // Counts the entries of the static QuizData.questions list whose rank equals this level;
        // that count decides how many tests are offered.
        int levelCount = 0;
        for (int i = 0; i < QuizData.questions.size(); i++) {
            if (level == QuizData.questions.get(i).rank) {
                levelCount++;
            }
        }

        // Reset cached card views before rebuilding
        cardViews.clear();

        // Iterate through all possible tests
        if (levelCount > 0) {
            // Get parent and variable layouts
            LinearLayout chooseTestLayout = findViewById(R.id.choose_test_layout);
            // First row container; rows are attached to chooseTestLayout separately from being
            // filled with cards.
            LinearLayout lineLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_choose_line, chooseTestLayout, false);

            // Iterate each test, every test takes 8 questions
            int testId = 0, testNumber = 0;
            boolean scheduleChooseLine = true;
            // One card per 8 questions, rounded up: with 20 questions testId takes 0, 8 and 16,
            // giving tests 0, 1 and 2, the last holding 4 questions.
            while (testId < levelCount) {
                // Create view of test title
                MaterialCardView cardView = (MaterialCardView) getLayoutInflater().inflate(R.layout.activity_choose_card, lineLayout, false);

                // Save view to cache
                cardViews.add(cardView);

                // Get button from this card
                Button buttonTest = (MaterialButton) cardView.findViewById(R.id.button);

                // Initialize test by its number
                cardView.setId(testNumber);
                // Both card and button carry the test number as id because either can be clicked
                // and cardClickListener reads the id of the clicked view.
                buttonTest.setId(testNumber);
                
                // Set on-click listeners to this card and button of this card
                cardView.setOnClickListener(cardClickListener);
                buttonTest.setOnClickListener(cardClickListener);

                // Increment test
                testId += 8;
                
                    // Set title
                    TextView titleTest = cardView.findViewById(R.id.title);
                    // Titles are 1-based, so test 0 is shown as number 1.
                    titleTest.setText(getString(R.string.testTitle, testNumber + 1));

                    // Add score
                    bindCardScore(cardView, level, testNumber);

                // Add current line and start a new one on every even test
                if ((testNumber % 2) == 0) {
                    // Add horizontal line to layout
                    chooseTestLayout.addView(lineLayout);

                    // Create new line layout
                    lineLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_choose_line, chooseTestLayout, false);
                } else {
                    scheduleChooseLine = true;
                }

                // Add card to current line
                lineLayout.addView(cardView);
                // Incremented after the parity check: on an even test the current row is attached
                // and a fresh one started before the card goes in, so each fresh row takes an even
                // test and the odd test after it, two cards per row.
                testNumber++;
            }
            // Create bottom horizontal line
            if (scheduleChooseLine) {
                // Add horizontal line to layout
                chooseTestLayout.addView(lineLayout);
            }
        }
    }

    @Override
    public void resetProgress()
    {
        // Clears every saved score of every level and test, not only this level, then repaints the
        // cards to the unscored look.
        getSharedPreferences("SHARED", MODE_PRIVATE).edit().clear().apply();
        refreshCards();
    }

    /**
     * Colors one card from its stored results; levelValue and testIndex must match the values
     * ActivityTest saved with, since both build the keys from the same format strings.
     */
    public final void bindCardScore(MaterialCardView cardView, int levelValue, int testIndex)
    {
        // Read stored good and bad answer counts
        SharedPreferences pref = getSharedPreferences("SHARED", MODE_PRIVATE);
        // -1 marks a key that was never written, that is a test not yet taken.
        int[] achieveData = {
                pref.getInt(String.format(getString(R.string.storeGoodAnswers), levelValue, testIndex), -1),
                pref.getInt(String.format(getString(R.string.storeBadAnswers), levelValue, testIndex), -1)
        };
        int goodAnswers = achieveData[0], badAnswers = achieveData[1];

        // Calculate score percent
        TextView title = cardView.findViewById(R.id.title);
        TextView score = cardView.findViewById(R.id.score);
        // A score needs both counts saved; otherwise the card keeps black text on white and shows
        // 0 percent.
        final boolean hasScore = goodAnswers >= 0 && badAnswers >= 0;
        // Integer percent rounded down: 6 good and 2 bad give 600 / 8 = 75.
        int scorePercent = hasScore ? (100 * goodAnswers / (goodAnswers + badAnswers)) : 0;

        // Compute colors by score percent
        int colorText = R.color.black;
        int colorBackground = R.color.white;
        String scoreText = getString(R.string.testScore, scorePercent);
        if (hasScore) {
            // Bands: 80 and up is excellent on green, 60 to 79 good on orange, below 60 bad on
            // red; the 75 example lands in the good band.
            if (scorePercent >= 80) {
                colorText = R.color.scoreExcellent;
                colorBackground = R.color.greenLight;
            } else if (scorePercent >= 60) {
                colorText = R.color.scoreGood;
                colorBackground = R.color.orangeLight;
            } else {
                colorText = R.color.scoreBad;
                colorBackground = R.color.redLight;
            }
        }

        // Apply colors to title and score
        score.setText(scoreText);
        score.setTextColor(getResources().getColor(colorText));
        title.setTextColor(getResources().getColor(colorText));
        cardView.setBackgroundColor(getResources().getColor(colorBackground));
    }

    // ----- Activity events -------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        // Repaints scores whenever the activity returns to the foreground, which picks up results
        // ActivityTest saved before it finished.
        refreshCards();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {   // Save activity instance (on rotating screen)
        // Keeps the level across recreation such as rotation; onCreate reads it back only when the
        // intent has none.
        outState.putInt("level", level);
        super.onSaveInstanceState(outState);
    }

    // ----- Helper methods ---------------------------------------------------------------------------------------------------------------------------

    public final void refreshCards()
    {
        // The index doubles as the test number, matching the order cards were added in onCreate.
        for (int index = 0; index < cardViews.size(); index++) {
            MaterialCardView cardView = cardViews.get(index);
            if (cardView != null) {
                bindCardScore(cardView, level, index);
            }
        }
    }
}
