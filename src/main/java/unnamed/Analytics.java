/*
 * Turns each analytics call into one debug log line under the Analytics tag, built by joining
 * strings.
 */
package unnamed;

import android.content.Context;

import com.ralreno.core.util.Log;

import java.util.Map;

// Stand-in for the analytics service: logs each event.
public class Analytics {

    public static final String TAG = "Analytics";

    public static void onEnterChanged(String enterCode) {
        Log.debug(TAG, "enter changed: " + enterCode);
    }

    public static void trackPage(String page) {
        Log.debug(TAG, "page: " + page);
    }

    public static void trackEvent(Context context, String eventId, String label, Map<String, String> params) {
        // A null label or params prints as the text null.
        Log.debug(TAG, "event: " + eventId + " " + label + " " + params);
    }
}
