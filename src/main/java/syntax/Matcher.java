/*
 * Each rule is a stateless lambda that looks at chars from position and returns a Match ending
 * just past its text, or null. Every rule either reads chars[position] directly or checks bounds
 * first, so position must be below chars.length. The private helpers share the scanning:
 * startsWith tests a prefix within bounds, nameEnd extends over name characters and quoted finds a
 * one-line quoted span.
 */
package syntax;

// The rules of CSS and HTML code. Token types: 1 comment, 2 line break, 3 word, 4 opening tag, 5 closing tag,
// 6 block open, 7 block close, 8 colon, 9 at-rule, 10 string, 11 number.
public final class Matcher {

    // /* ... */ or <!-- ... -->, up to the end of the text when unclosed
    public static final Lexer.TokenRule COMMENT = (chars, position) -> {
        String open = startsWith(chars, position, "/*") ? "/*" : startsWith(chars, position, "<!--") ? "<!--" : null;
        if (open == null) {
            return null;
        }
        String close = open.equals("/*") ? "*/" : "-->";
        int end = position + open.length();
        while (end < chars.length && !startsWith(chars, end, close)) {
            end++;
        }
        return new Lexer.Match(Math.min(chars.length, end + close.length()), 1);
    };

    // "..." or '...' on one line
    public static final Lexer.TokenRule STRING = (chars, position) -> quoted(chars, position, 10);

    // A name of letters, digits, '-' and '_' that starts with a letter or '_'
    public static final Lexer.TokenRule WORD = (chars, position) -> {
        if (!Character.isLetter(chars[position]) && chars[position] != '_') {
            return null;
        }
        return new Lexer.Match(nameEnd(chars, position + 1), 3);
    };

    // 12, 1.5, .5 or a colour such as #1e90ff
    public static final Lexer.TokenRule NUMBER = (chars, position) -> {
        int end = position;
        if (chars[position] == '#') {
            end++;
            // Counts '#' plus its hex digits, so only lengths 4 and 7 qualify. "#fff" matches,
            // "#ffff" does not, and "#abcx" fails because a name character follows.
            while (end < chars.length && Character.digit(chars[end], 16) >= 0) {
                end++;
            }
            boolean colour = end - position == 4 || end - position == 7;
            return colour && nameEnd(chars, end) == end ? new Lexer.Match(end, 11) : null;
        }
        while (end < chars.length && Character.isDigit(chars[end])) {
            end++;
        }
        // The bound keeps end + 1 inside the array. A '.' needs a digit after it, so "12." matches
        // only "12" while ".5" matches whole.
        if (end < chars.length - 1 && chars[end] == '.' && Character.isDigit(chars[end + 1])) {
            end++;
            while (end < chars.length && Character.isDigit(chars[end])) {
                end++;
            }
        }
        // Neither digits nor a fractional part means no match, as for a lone '.'.
        return end > position ? new Lexer.Match(end, 11) : null;
    };

    // An HTML tag from '<' to '>': <name ...> opens (4), </name> closes (5)
    public static final Lexer.TokenRule SYMBOL = (chars, position) -> {
        if (chars[position] != '<') {
            return null;
        }
        boolean closing = position + 1 < chars.length && chars[position + 1] == '/';
        int nameStart = position + (closing ? 2 : 1);
        // Requires a letter right after '<' or '</', so "a < b" is not a tag.
        if (nameStart >= chars.length || !Character.isLetter(chars[nameStart])) {
            return null;
        }
        char quote = 0;
        // Tracks the open quote so a '>' inside an attribute value does not end the tag. A line
        // break or the end of the text before '>' means no match.
        for (int end = nameStart; end < chars.length && chars[end] != '\n'; end++) {
            if (quote != 0) {
                quote = chars[end] == quote ? 0 : quote;
            } else if (chars[end] == '"' || chars[end] == '\'') {
                quote = chars[end];
            } else if (chars[end] == '>') {
                return new Lexer.Match(end + 1, closing ? 5 : 4);
            }
        }
        return null;
    };

    // The quoted value of an attribute, as in <a href="..."> or [type="..."]
    public static final Lexer.TokenRule SELECTOR = (chars, position) ->
            position > 0 && chars[position - 1] == '=' ? quoted(chars, position, 10) : null;

    // @media, @import and other at-rules
    public static final Lexer.TokenRule AT_RULE = (chars, position) ->
            chars[position] == '@' && position + 1 < chars.length && Character.isLetter(chars[position + 1])
                    ? new Lexer.Match(nameEnd(chars, position + 1), 9) : null;

    // A line break, '{', '}' or ':'
    public static final Lexer.TokenRule PUNCTUATION = (chars, position) -> {
        switch (chars[position]) {
            case '\n':
                return new Lexer.Match(position + 1, 2);
            case '{':
                return new Lexer.Match(position + 1, 6);
            case '}':
                return new Lexer.Match(position + 1, 7);
            case ':':
                return new Lexer.Match(position + 1, 8);
            default:
                return null;
        }
    };

    private static boolean startsWith(char[] chars, int position, String prefix) {
        // Checks the length before building the string, so a prefix that would run past the end
        // gives false instead of throwing.
        return position + prefix.length() <= chars.length && new String(chars, position, prefix.length()).equals(prefix);
    }

    private static int nameEnd(char[] chars, int end) {
        // Returns end unchanged when no name character follows.
        while (end < chars.length && (Character.isLetterOrDigit(chars[end]) || chars[end] == '-' || chars[end] == '_')) {
            end++;
        }
        return end;
    }

    private static Lexer.Match quoted(char[] chars, int position, int type) {
        char quote = chars[position];
        if (quote != '"' && quote != '\'') {
            return null;
        }
        // A backslash does not escape the quote. A line break or the end of the text before the
        // closing quote gives null.
        for (int end = position + 1; end < chars.length && chars[end] != '\n'; end++) {
            if (chars[end] == quote) {
                return new Lexer.Match(end + 1, type);
            }
        }
        return null;
    }
}
