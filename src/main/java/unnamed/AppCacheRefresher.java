package unnamed;

import android.content.Intent;

/** Tells the app lists that the account's apps changed, so that they load them anew. */
public class AppCacheRefresher {

    public static void refresh() {
        LocalBroadcastUtil.sendBroadcast(new Intent("ONCON_MYAPP_CHANGEED"));
    }
}
