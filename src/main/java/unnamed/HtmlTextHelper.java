package unnamed;

import androidx.core.text.HtmlCompat;

// Text of a message's HTML.
public class HtmlTextHelper {

    public static CharSequence fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }
}
