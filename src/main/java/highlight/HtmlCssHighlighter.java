/*
 * Turns HTML and CSS source text into colored Android text by doing all its work in the
 * constructor and leaving the result in `output`. The input is first split into tokens by an
 * ordered list of `Matcher` rules. Each token then gets a color chosen from its type, membership
 * in the keyword sets, and its neighbouring tokens. Opening and closing tag tokens are split again
 * by a smaller rule list, so tag names, attributes and values get separate colors. After each type
 * 2 token, spaces are added based on how many tag and block tokens before it are still unclosed.
 */
package highlight;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import syntax.Lexer;
import syntax.Matcher;
import syntax.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class HtmlCssHighlighter {

    /**
     * Word lists for color choices; a word's color depends on which set holds it and on its
     * neighbours, so the same word can be colored differently in different places.
     */
    public final HashSet<String> cssProperties;
    public final HashSet<String> cssValues;
    public final HashSet<String> htmlAttributes;
    public final HashSet<String> cssUnits;
    /**
     * Holds the full highlighted text once the constructor returns; it is public and can still be
     * changed by callers afterwards.
     */
    public final SpannableStringBuilder output;

    public HtmlCssHighlighter(String inputCode) {
        this.cssProperties = new HashSet<>(Arrays.asList(
                "border", "border-radius", "background", "background-color", "border-collapse", "border-color",
                "border-width", "box-sizing", "clear", "color", "content", "display", "flex-direction",
                "flex-grow", "flex-shrink", "float", "font", "font-size", "font-weight", "height",
                "grid", "grid-template-columns", "grid-template-rows", "grid-column-start", "grid-column-end",
                "grid-row-start", "grid-row-end", "line-height", "left", "margin", "margin-top", "margin-bottom",
                "margin-left", "margin-right", "max-height", "max-width", "min-height", "min-width", "outline-color",
                "padding", "padding-top", "padding-left", "padding-right", "padding-bottom", "position",
                "right", "top", "text-decoration", "width", "writing-mode", "border-spacing", "overflow",
                "bottom", "background-size", "background-clip", "border-style", "all"));

        this.cssValues = new HashSet<>(Arrays.asList(
                "auto", "absolute", "Helvetica", "scale-value", "contain", "white", "border-box", "solid", "dashed",
                "bold", "red", "yellow", "green", "blue", "inline-block", "relative", "left", "right",
                "currentColor", "underline", "collapse", "center", "size-value", "unset", "no-repeat", "cover",
                "inherit", "inline-flex", "flex", "grid", "vertical-lr", "column", "initial", "Arial", "important",
                "padding-box", "text-size", "start", "end", "black", "middle", "content-box", "hidden", "normal"));

        this.htmlAttributes = new HashSet<>(Arrays.asList(
                "src", "href", "style", "id", "value", "lang", "class", "checked"));

        // Checked both for single unmatched characters such as "%" and for whole word tokens.
        this.cssUnits = new HashSet<>(Arrays.asList("px", "%", "em", "rem", "vh", "vw", "vmin", "vmax"));

        output = new SpannableStringBuilder();

        // Rules are tried in this order at each position and the first that matches wins, so
        // moving a rule changes which token type overlapping text gets.
        List<Lexer.TokenRule> highlighter = new ArrayList<>(Arrays.asList(
                Matcher.COMMENT,
                Matcher.STRING,
                Matcher.WORD,
                Matcher.NUMBER,
                Matcher.SYMBOL,
                Matcher.SELECTOR,
                Matcher.AT_RULE,
                Matcher.PUNCTUATION
        ));
        // Split the input into tokens; characters no rule matches become single-character tokens of type 0.
        List<Token> tokens = new ArrayList<>();
        char[] chars = inputCode.toCharArray();
        int position = 0;
        scan:
        while (position < chars.length) {
            for (Lexer.TokenRule rule : highlighter) {
                // `match.end` is an absolute index into `chars`; it must be greater than
                // `position`, or the scan would not advance.
                Lexer.Match match = rule.match(chars, position);
                if (match != null) {
                    tokens.add(new Token(inputCode.substring(position, match.end), match.type));
                    position = match.end;
                    continue scan;
                }
            }
            tokens.add(new Token(inputCode.substring(position, position + 1), 0));
            position++;
        }
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            String text = token.text;
            switch (token.type) {
                case 0:
                    // An unmatched "-" is green only when exactly one neighbour is also "-". In
                    // "--x" the first dash (next "-", previous something else) is green. In "---"
                    // the middle dash has "-" on both sides and stays plain. A dash at either end
                    // of the token list has a missing neighbour and is never green.
                    if (cssUnits.contains(text)) {
                        output.append(colorize(text, 0xFF50FA7B));
                    } else {
                        String current = tokens.get(i).text;
                        boolean hasNext = i + 1 < tokens.size();
                        boolean hasPrevious = i > 0;
                        Token next = hasNext ? tokens.get(i + 1) : null;
                        Token previous = hasPrevious ? tokens.get(i - 1) : null;

                        if (next != null && previous != null && current.equals("-") &&
                                ((next.text.equals("-") && !previous.text.equals("-")) ||
                                        (!next.text.equals("-") && previous.text.equals("-")))) {
                            output.append(colorize(text, 0xFF50FA7B));
                        } else {
                            output.append(text);
                        }
                    }
                    break;
                // The token text is appended unchanged, and then one space is appended per indent
                // level.
                case 2:
                    output.append(text);
                    // Indent by the number of tags and blocks still open at this point.
                    int indentLevel = 0;

                    // The scan restarts from the first token for every type 2 token, so the work
                    // grows with the token's position. Types 4 and 6 add a level and types 5 and 7
                    // remove one, never going below zero.
                    for (int j = 0; j <= i; j++) {
                        switch (tokens.get(j).type) {
                            case 4:
                            case 6:
                                indentLevel++;
                                break;
                            case 5:
                            case 7:
                                indentLevel--;
                                indentLevel = Math.max(indentLevel, 0);
                                break;
                        }
                    }

                    // If the next token closes a level, the indent drops by one so it lines up
                    // with its opener. For token types 4, 3, 2, 5 the count at the type 2 token is
                    // 1, and the following type 5 brings it to 0 spaces.
                    Token nextToken = i + 1 < tokens.size() ? tokens.get(i + 1) : null;
                    if (nextToken != null && (nextToken.type == 5 || nextToken.type == 7)) {
                        indentLevel--;
                        indentLevel = Math.max(indentLevel, 0);
                    }

                    StringBuilder indent = new StringBuilder();
                    while (indentLevel-- > 0) {
                        indent.append(" ");
                    }

                    output.append(indent.toString());
                    break;
                case 3:
                    String word = tokens.get(i).text;
                    boolean hasNextToken = i + 1 < tokens.size();
                    boolean hasPreviousToken = i > 0;
                    Token nextWordToken = hasNextToken ? tokens.get(i + 1) : null;
                    Token previousWordToken = hasPreviousToken ? tokens.get(i - 1) : null;
                    // The checks run in order and the first match wins. A word directly between a
                    // type 4 and a type 5 token is always light, even if it is a CSS property. A
                    // property gets cyan only when the next token is type 8. A word starting with
                    // a digit, such as "12px", is green like the known values and units.
                    if (nextWordToken != null && previousWordToken != null &&
                            previousWordToken.type == 4 && nextWordToken.type == 5) {
                        output.append(colorize(text, 0xFFF8F8F2));
                    } else if (cssProperties.contains(word) && nextWordToken != null &&
                            nextWordToken.type == 8) {
                        output.append(colorize(text, 0xFF8BE9FD));
                    } else if (cssValues.contains(word) || (word.length() > 0 &&
                            "0123456789".contains(String.valueOf(word.charAt(0)))) || cssUnits.contains(word)) {
                        output.append(colorize(text, 0xFF50FA7B));
                    } else {
                        output.append(colorize(text, 0xFFABB2BE));
                    }
                    break;
                case 4:
                case 5:
                    SpannableStringBuilder tagBuilder = new SpannableStringBuilder();
                    // The first one or two characters and the last one are dropped here and
                    // rebuilt below as "<" or "</" and ">", so the token text must be at least
                    // that long.
                    String htmlName = token.type == 4 ? text.substring(1, text.length() - 1)
                            : text.substring(2, text.length() - 1);

                    tagBuilder.append(token.type == 4 ? "<" : "</");

                    // Only these three rules run inside a tag; any character none of them matches
                    // becomes its own type 0 token.
                    List<Lexer.TokenRule> tagHighlight = new ArrayList<>(Arrays.asList(
                            Matcher.WORD,
                            Matcher.SELECTOR,
                            Matcher.PUNCTUATION
                    ));
                    List<Token> htmlHighlight = new ArrayList<>();
                    char[] tagChars = htmlName.toCharArray();
                    int tagPosition = 0;
                    tagScan:
                    while (tagPosition < tagChars.length) {
                        for (Lexer.TokenRule rule : tagHighlight) {
                            Lexer.Match match = rule.match(tagChars, tagPosition);
                            if (match != null) {
                                htmlHighlight.add(new Token(htmlName.substring(tagPosition, match.end), match.type));
                                tagPosition = match.end;
                                continue tagScan;
                            }
                        }
                        htmlHighlight.add(new Token(htmlName.substring(tagPosition, tagPosition + 1), 0));
                        tagPosition++;
                    }
                    for (int j = 0; j < htmlHighlight.size(); j++) {
                        Token htmlToken = htmlHighlight.get(j);
                        tagBuilder.append(switch (htmlToken.type) {
                            // `j > 0` keeps the first word, the tag name, out of the attribute
                            // color. In "<style>" the word "style" gets the tag color, but in
                            // "<div style=...>" it gets the attribute color.
                            case 3 -> htmlAttributes.contains(htmlToken.text) && j > 0 ?
                                    colorize(htmlToken.text, 0xFF8BE9FD) :
                                    colorize(htmlToken.text, 0xFF6272A4);
                            case 10 -> colorize(htmlToken.text, 0xFFFFB86C);
                            // Type 0 tokens here are single characters, so only "=" or "/" take
                            // the neutral color; anything else gets the tag color.
                            case 0 -> "=/".contains(htmlToken.text) ?
                                    colorize(htmlToken.text, 0xFFABB2BE) :
                                    colorize(htmlToken.text, 0xFF6272A4);
                            default -> colorize(htmlToken.text, 0xFF6272A4);
                        });
                    }
                    tagBuilder.append(">");
                    output.append(tagBuilder);
                    break;
                case 10:
                    output.append(colorize(text, 0xFFFFB86C));
                    break;
                case 11:
                    output.append(colorize(text, 0xFF50FA7B));
                    break;
                default:
                    output.append(text);
                    break;
            }
        }
    }

    /**
     * Wraps the whole text in one foreground color span. The exclusive-exclusive flag means text
     * later inserted at either edge of the span does not take on the color.
     */
    public final SpannableString colorize(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
