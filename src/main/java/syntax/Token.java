/*
 * Both fields are final, so a token keeps its text and type once built.
 */
package syntax;

// A piece of source text and its type (see Matcher).
public class Token {
    public final String text;
    public final int type;

    public Token(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
