package unnamed;

// Text clean-up for keys.
public class StringHelper {

    /** Trimmed text, "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
