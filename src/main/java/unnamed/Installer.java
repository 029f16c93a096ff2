package unnamed;

import android.content.Context;
import android.content.Intent;

/** Announces finished app downloads (broadcast ONCON_DOWNLOAD_COMPLETE with the "url"). */
public class Installer {

    public final Context context;

    public Installer(Context context) {
        this.context = context;
    }

    public void onDownloadComplete(String url) {
        LocalBroadcastUtil.send(context, new Intent("ONCON_DOWNLOAD_COMPLETE").putExtra("url", url));
    }
}
