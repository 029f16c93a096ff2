/*
 * Keeps the system ConnectivityManager obtained in initialize and answers whether an active
 * network is connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// The network state, from the ConnectivityManager.
public class NetworkInitializer {

    public static ConnectivityManager connectivity;

    public static void initialize(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkUp() {
        // Before initialize runs, connectivity is null and the network counts as down.
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
