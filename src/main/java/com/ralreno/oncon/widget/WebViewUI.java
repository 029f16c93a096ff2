package com.ralreno.oncon.widget;

import android.net.Uri;
import android.text.TextUtils;

/** Web view helpers: the file name of a download. */
public class WebViewUI {

    /** The last path segment of the address, or the default when it has none. */
    public static String getFileName(String url, String defaultName) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? defaultName : name;
    }
}
