package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;

/**
 * The app's notifications: registers the receivers of its notification broadcasts, keeps the
 * refresh flag of the contact data and clears the notifications shown.
 */
public class NotificationHelper {

    /** Set when a screen asks for fresh contact data; the next organisation sync clears it and broadcasts. */
    public static volatile boolean refreshFlag;

    public static void registerReceiver(Activity activity, OnNotiReceiver receiver, IntentFilter filter) {
        activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterReceiver(Activity activity, OnNotiReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    public static void setRefreshFlag(boolean refresh) {
        refreshFlag = refresh;
    }

    /** Removes the notifications shown, which came from the old data. */
    public static void clearCache() {
        ((NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
    }
}
