/*
 * Plain mutable data for one question. QuizData fills every list, leaving it empty when the JSON
 * lacks it, and leaves textCode null when there is no sample.
 */
package data;

import java.util.ArrayList;

// One quiz question: its first countOfCorrectAnswers answers are the right ones.
public class Question {
    public int rank;
    public String text;
    public ArrayList<String> questionEmphasizes;
    public String explanation;
    public ArrayList<String> explanationEmphasizes;
    public ArrayList<String> answers;
    public int countOfCorrectAnswers;
    public TextCode textCode;

    // A code sample shown with the question
    public static class TextCode {
        public String language;
        public String code;
    }
}
