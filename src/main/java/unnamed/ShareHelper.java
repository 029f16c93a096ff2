/*
 * Wraps the file path in a FileProvider content URI and sends it with ACTION_SEND through the
 * system chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import java.io.File;

/** Shares a local file with another app through the system chooser. */
public class ShareHelper {

    public static String defaultType = "*/*";

    public static void share(Activity activity, String path, String type) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type);
        // The authority is the package name plus ".fileprovider", which must match the declared
        // provider. A path outside its configured roots throws IllegalArgumentException.
        send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(path)));
        // Lets the chosen app read the URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
