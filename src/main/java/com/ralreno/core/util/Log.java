/*
 * Static wrappers pass errors and debug messages to the platform log, under the fixed tag or under
 * the caller's tag.
 */
package com.ralreno.core.util;

// The app's log, over android.util.Log.
public class Log {

    public static final String TAG = "oncon";

    public static void e(Throwable e) {
        // String.valueOf turns a missing message into the text "null", so a throwable without a
        // message is still logged.
        android.util.Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void e(String tag, String msg, Throwable e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
