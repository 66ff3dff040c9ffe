/*
 * Robolectric tests of code samples. They cover HtmlCssHighlighter's output text and colour spans
 * for CSS and HTML, and the question screen's code view with its zoom and copy buttons.
 */
package com.ixmelin.cssquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.quiz.billing.QuestionFragment;

import highlight.HtmlCssHighlighter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// A question's code sample, coloured, zoomed and copied.
@RunWith(RobolectricTestRunner.class)
public class CodeSampleTest {
    /**
     * ARGB colours the highlighter is expected to use for each kind of text.
     */
    static final int PROPERTY = 0xFF8BE9FD, VALUE = 0xFF50FA7B, TAG = 0xFF6272A4, STRING = 0xFFFFB86C, TEXT = 0xFFF8F8F2;

    // The colour of the word at its first place in the highlighted text, or 0 for none
    static int colour(CharSequence text, String word) {
        int start = text.toString().indexOf(word);
        assertTrue(word, start >= 0);
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(start, start + word.length(), ForegroundColorSpan.class);
        // Only the first span over the word counts, and the word's first place decides: "grid;"
        // skips ".grid {" and lands on the value of display.
        return spans.length == 0 ? 0 : spans[0].getForegroundColor();
    }

    @Test
    public void codeIsColouredZoomedAndCopied() {
        // Advanced's first question shows a grid in CSS
        QuestionFragment fragment = QuizTest.startTest(2, 0).currentFragment;
        TextView code = fragment.codeView;
        // The view indents declarations by one space per open brace, while the copy below keeps
        // the source's unindented lines.
        assertEquals(".grid {\n display: grid;\n grid-template-columns: 1fr 2fr;\n}", code.getText().toString());
        assertEquals(PROPERTY, colour(code.getText(), "display"));
        assertEquals(VALUE, colour(code.getText(), "grid;"));

        float size = code.getTextSize();
        fragment.getView().findViewById(R.id.viewZoomInButton).performClick();
        // Each zoom-in adds 4 px. Twenty more clicks overshoot and stop at 72, and twenty
        // zoom-outs, 80 px in all, stop at 8.
        assertEquals(size + 4, code.getTextSize(), 0.01);
        for (int i = 0; i < 20; i++) {
            fragment.getView().findViewById(R.id.viewZoomInButton).performClick();
        }
        assertEquals(72, code.getTextSize(), 0.01);
        for (int i = 0; i < 20; i++) {
            fragment.getView().findViewById(R.id.viewZoomOutButton).performClick();
        }
        assertEquals(8, code.getTextSize(), 0.01);

        fragment.getView().findViewById(R.id.viewCopyButton).performClick();
        ClipboardManager clipboard = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(".grid {\ndisplay: grid;\ngrid-template-columns: 1fr 2fr;\n}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cssPropertiesValuesUnitsAndBlocksAreHighlighted() {
        String css = "@media print {\n.box {\nmargin: 10px;\ncolor: red;\nwidth: 50%;\n}\n}";
        CharSequence out = new HtmlCssHighlighter(css).output;
        // One space per open block: declarations inside .box inside @media get two spaces, the
        // inner closing brace one and the outer none.
        assertEquals("@media print {\n .box {\n  margin: 10px;\n  color: red;\n  width: 50%;\n }\n}", out.toString());
        assertEquals(PROPERTY, colour(out, "margin"));
        assertEquals(VALUE, colour(out, "10"));
        assertEquals(VALUE, colour(out, "px"));
        assertEquals(VALUE, colour(out, "red"));
        assertEquals(VALUE, colour(out, "%"));
        // At-rules and braces get no colour span.
        assertEquals(0, colour(out, "@media"));
        assertEquals(0, colour(out, "{"));
    }

    @Test
    public void htmlTagsAttributesAndStringsAreHighlighted() {
        String html = "<div class=\"card\">\n<p>Hi</p>\n</div>";
        CharSequence out = new HtmlCssHighlighter(html).output;
        // Only the nested <p> line gains an indent; the closing </div> drops back to none.
        assertEquals("<div class=\"card\">\n <p>Hi</p>\n</div>", out.toString());
        assertEquals(TAG, colour(out, "div"));
        assertEquals(PROPERTY, colour(out, "class"));
        assertEquals(STRING, colour(out, "\"card\""));
        assertEquals(TEXT, colour(out, "Hi"));
    }

    @Test
    public void commentsAndStringsKeepTheirTextWhole() {
        String css = "/* a: b; { */\na::before {\ncontent: \"} x\";\n}";
        CharSequence out = new HtmlCssHighlighter(css).output;
        // The '{' inside the comment adds no indent to a::before, and the '}' inside the string
        // does not close the block before the final brace.
        assertEquals("/* a: b; { */\na::before {\n content: \"} x\";\n}", out.toString());
        assertEquals(STRING, colour(out, "\"} x\""));
        assertEquals(PROPERTY, colour(out, "content"));
    }
}
