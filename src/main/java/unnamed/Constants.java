/*
 * Holds the log tag shared across the app.
 */
package unnamed;

/**
 * App-wide constants.
 */
public class Constants {

    public static final String TAG = "Oncon";
}
