package unnamed;

// String checks used by the screens.
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null or only blanks. */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** The text, or "" for null. */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
