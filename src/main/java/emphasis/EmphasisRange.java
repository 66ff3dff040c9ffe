/*
 * EmphasisFinder builds one per occurrence, so end minus start equals the word's length.
 */
package emphasis;

// A part of a text to show in bold: from start up to, not including, end.
public class EmphasisRange {
    public final int start;
    public final int end;

    public EmphasisRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
