/*
 * Ranges come out grouped by word in list order, not sorted by position, and may overlap.
 */
package parser;

import emphasis.EmphasisRange;

import java.util.ArrayList;

// Finds every occurrence of each emphasized word in the source.
public class EmphasisFinder {
    public final ArrayList<EmphasisRange> ranges = new ArrayList<>();

    public EmphasisFinder(String source, ArrayList<String> emphasizes) {
        if (emphasizes == null) {
            return;
        }
        for (String word : emphasizes) {
            // Skipped because an empty word matches at its own start index, so the loop would
            // never advance.
            if (word.isEmpty()) {
                continue;
            }
            // Each search resumes after the previous match, so "aa" in "aaa" yields only 0 to 2.
            for (int start = source.indexOf(word); start >= 0; start = source.indexOf(word, start + word.length())) {
                ranges.add(new EmphasisRange(start, start + word.length()));
            }
        }
    }
}
