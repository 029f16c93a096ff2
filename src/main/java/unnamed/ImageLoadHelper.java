package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.ralreno.oncon.data.db.FaceHelper;
import com.ralreno.oncon.widget.WebViewUI;

// Shows a picture from its address through FaceHelper, kept in the file at the path (by default
// one named after the address in the cache), with the default picture until it is there.
public class ImageLoadHelper {

    public static void displayImage(String url, String path, int defaultResId, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultResId);
            return;
        }
        if (TextUtils.isEmpty(path)) {
            path = view.getContext().getCacheDir() + "/img/" + Integer.toHexString(url.hashCode()) + "_"
                    + WebViewUI.getFileName(url, "");
        }
        FaceHelper.loadPicByGlide(view.getContext(), url, path, defaultResId, view);
    }
}
