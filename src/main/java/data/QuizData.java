/*
 * Parses the raw questions resource as one JSON array and builds a Question per element. It then
 * publishes the full list to the static questions field in a single assignment.
 */
package data;

import android.content.Context;

import com.ixmelin.cssquiz.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Reads every question of every level from res/raw/questions.json into questions.
public class QuizData {
    /**
     * Replaced wholesale by each constructor call; it stays empty until the first successful load.
     */
    public static List<Question> questions = new ArrayList<>();

    public QuizData(Context context, int questionsPerTest) {
        List<Question> loaded = new ArrayList<>();
        try (InputStream stream = context.getResources().openRawResource(R.raw.questions);
             Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            JSONArray array = new JSONArray(scanner.next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Question question = new Question();
                // rank, text and answers are required and throw JSONException when missing. The
                // other keys fall back to an empty string, empty lists or a count of 1.
                question.rank = item.getInt("rank");
                question.text = item.getString("text");
                question.questionEmphasizes = strings(item.optJSONArray("questionEmphasizes"));
                question.explanation = item.optString("explanation");
                question.explanationEmphasizes = strings(item.optJSONArray("explanationEmphasizes"));
                question.answers = strings(item.getJSONArray("answers"));
                question.countOfCorrectAnswers = item.optInt("countOfCorrectAnswers", 1);
                JSONObject code = item.optJSONObject("textCode");
                if (code != null) {
                    question.textCode = new Question.TextCode();
                    // A textCode object without language or code fails the whole load.
                    question.textCode.language = code.getString("language");
                    question.textCode.code = code.getString("code");
                }
                loaded.add(question);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unable to read the questions", e);
        }
        // Set only after every element has parsed, so a failure above leaves the previous list in
        // place.
        questions = loaded;
    }

    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
