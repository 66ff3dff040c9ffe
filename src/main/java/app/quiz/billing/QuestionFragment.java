/*
 * Builds one quiz question page from the fragment's argument Bundle: question and explanation text
 * with bold emphasis, an optional highlighted code block, and one tappable row per answer. Three
 * ClickHandler listeners with modes 0, 1 and 2 are created with the fragment and attached to the
 * zoom buttons, the code area and each answer row. onCreateView must run with arguments before
 * markAnswer, which restyles answer rows by their text and is called from ClickHandler's answer
 * branch. codeText keeps the raw code for the copy action.
 */
package app.quiz.billing;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixmelin.cssquiz.R;

import emphasis.EmphasisRange;

import highlight.HtmlCssHighlighter;

import parser.EmphasisFinder;

import java.util.ArrayList;
import java.util.Locale;

public class QuestionFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;

    /**
     * Holds the unhighlighted code from the arguments; it stays empty when there are no arguments,
     * and copying then puts an empty string on the clipboard.
     */
    public String codeText = "";

    /**
     * Each listener takes this fragment as target, and its mode number selects the ClickHandler
     * branch: 0 zoom, 1 copy, 2 answer.
     */
    public final View.OnClickListener zoomClickListener = new ClickHandler(this, 0);

    public final View.OnClickListener codeClickListener = new ClickHandler(this, 1);

    public final View.OnClickListener answerClickListener = new ClickHandler(this, 2);

    public LinearLayout answersContainer;
    public TextView countView;
    public TextView questionView;
    public TextView codeView;
    public ConstraintLayout codeViewport;
    public TextView explanationView;
    /**
     * One entry per answer row in display order, without the separator lines; it stays null when
     * the fragment has no arguments, and markAnswer iterates over it.
     */
    public LinearLayout[] answerLayouts;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(
                R.layout.fragment_question, container, false
        );

        answersContainer = view.findViewById(R.id.viewForAnswers);
        questionView = view.findViewById(R.id.viewQuestion);
        codeView = view.findViewById(R.id.viewTextCode);
        codeViewport = view.findViewById(R.id.viewTextCodeViewport);
        explanationView = view.findViewById(R.id.viewExplanation);
        countView = view.findViewById(R.id.viewCount);

        // The code area, its text, its scroll container and the copy button all copy the code when
        // tapped.
        codeViewport.setOnClickListener(codeClickListener);
        codeView.setOnClickListener(codeClickListener);
        view.findViewById(R.id.viewTextCodeScroll).setOnClickListener(codeClickListener);
        view.findViewById(R.id.viewCopyButton).setOnClickListener(codeClickListener);
        view.findViewById(R.id.viewZoomInButton).setOnClickListener(zoomClickListener);
        view.findViewById(R.id.viewZoomOutButton).setOnClickListener(zoomClickListener);

        Bundle bundle = getArguments();
        if (bundle != null) {
            int questionNumber = bundle.getInt("questionNumber", 0);
            int questionCount = bundle.getInt("questionCount", 0);
            // Defaults to 1 when missing, which keeps the question single-choice; above 1, the
            // severalAnswers text is appended to the question after a space.
            int countOfCorrectAnswers = bundle.getInt("countOfCorrectAnswers", 1);
            String question = bundle.getString("question", "");
            ArrayList<String> questionEmphasizes = bundle.getStringArrayList("questionEmphasizes");
            if (countOfCorrectAnswers > 1) {
                question = String.format("%s %s", question, getString(R.string.severalAnswers));
            }
            // Locale.ENGLISH keeps Western digits, so question 3 of 20 shows "3 / 20".
            countView.setText(String.format(Locale.ENGLISH, "%d / %d", questionNumber, questionCount));
            questionView.setText(buildEmphasizedText(
                    question, questionEmphasizes
            ));
            String explanation = bundle.getString("explanation", "");
            ArrayList<String> explanationEmphasizes = bundle.getStringArrayList("explanationEmphasizes");
            explanationView.setText(buildEmphasizedText(
                    explanation, explanationEmphasizes
            ));

            String code = bundle.getString("code", "");
            boolean hasTextCode = bundle.getBoolean("hasTextCode", false);
            String language = bundle.getString("language", "");
            // Without text code the whole viewport is hidden, but codeText is still set below.
            if (hasTextCode) {
                // only CSS code gets highlighted
                SpannableStringBuilder styledCode = null;
                switch (language) {
                    case "CSS":
                        styledCode = new HtmlCssHighlighter(code).output;
                        break;
                    case "JavaScript":
                        break;
                }
                codeView.setText(styledCode);
            } else {
                codeViewport.setVisibility(View.GONE);
            }
            codeText = code;

            // A missing answers list is treated as empty, giving no rows and a zero-length
            // answerLayouts.
            ArrayList<String> answers = bundle.getStringArrayList("answers");
            if (answers == null) {
                answers = new ArrayList<>();
            }
            answerLayouts = new LinearLayout[answers.size()];
            // Clears any children the layout file gave the container before the rows are added.
            answersContainer.removeAllViews();
            for (int i = 0; i < answers.size(); i++) {
                LinearLayout answerLayout = (LinearLayout) View.inflate(
                        getActivity(), R.layout.fragment_question_answer, null
                );
                answerLayout.setOnClickListener(answerClickListener);
                TextView textView = answerLayout.findViewById(R.id.viewAnswer);
                textView.setText(answers.get(i));
                answerLayouts[i] = answerLayout;
                answersContainer.addView(answerLayout);
                // A separator line goes between rows but not after the last one, so 4 answers give
                // 4 rows and 3 lines, 7 children in all.
                if (i < answers.size() - 1) {
                    View line = View.inflate(
                            getActivity(), R.layout.fragment_question_line, null
                    );
                    answersContainer.addView(line);
                }
            }
        }

        return view;
    }

    /**
     * Makes each range that EmphasisFinder reports for the given phrases bold over the same text,
     * with span flags 0 and the end index exclusive; the phrase list is passed on as given, null
     * included.
     */
    public final SpannableString buildEmphasizedText(String source, ArrayList<String> emphasizes) {
        SpannableString emphasizedText = new SpannableString(source);
        EmphasisFinder finder = new EmphasisFinder(
                source, emphasizes
        );
        for (EmphasisRange range : finder.ranges) {
            emphasizedText.setSpan(new StyleSpan(Typeface.BOLD), range.start, range.end, 0);
        }
        return emphasizedText;
    }

    /**
     * Restyles the first answer row whose text equals answer: 1 green on light green, 2 black on
     * white, 3 red on light red with viewMarkBad shown, 4 green on light green with viewMarkGood
     * shown. The loop stops at the first match, so of two rows with the same text only the earlier
     * one changes; any other type value changes nothing.
     */
    public void markAnswer(String answer, int type) {
        for (LinearLayout answerLayout : answerLayouts) {
            TextView textView = answerLayout.findViewById(R.id.viewAnswer);
            if (textView.getText().equals(answer)) {
                switch (type) {
                    case 1:
                        textView.setTextColor(getResources().getColor(R.color.green));
                        answerLayout.setBackgroundColor(getResources().getColor(R.color.greenLighter));
                        break;
                    case 2:
                        textView.setTextColor(getResources().getColor(R.color.black));
                        answerLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        break;
                    case 3:
                        textView.setTextColor(getResources().getColor(R.color.red));
                        answerLayout.setBackgroundColor(getResources().getColor(R.color.redLighter));
                        answerLayout.findViewById(R.id.viewMarkBad).setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        textView.setTextColor(getResources().getColor(R.color.green));
                        answerLayout.setBackgroundColor(getResources().getColor(R.color.greenLighter));
                        answerLayout.findViewById(R.id.viewMarkGood).setVisibility(View.VISIBLE);
                        break;
                }
                break;
            }
        }
    }
}
