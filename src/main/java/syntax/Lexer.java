/*
 * Rules are stateless functions over a char array; Matcher supplies the concrete ones.
 */
package syntax;

// The parts of a rule-based lexer: each rule looks at the text from a position and matches, or not.
public final class Lexer {

    public interface TokenRule {
        // The match starting at position, or null
        Match match(char[] chars, int position);
    }

    public static class Match {
        /**
         * Index just past the matched text, so a match covers position up to end, exclusive.
         */
        public final int end;
        public final int type;

        public Match(int end, int type) {
            this.end = end;
            this.type = type;
        }
    }
}
