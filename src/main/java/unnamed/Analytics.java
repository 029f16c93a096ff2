package unnamed;

import com.ralreno.core.util.Log;

// Stand-in for the analytics service: logs each event.
public class Analytics {

    public static final String TAG = "Analytics";

    public static void onEnterChanged(String enterCode) {
        Log.debug(TAG, "enter changed: " + enterCode);
    }
}
