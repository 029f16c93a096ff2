/*
 * Picks an intent from the address's prefix and starts it from the stored context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralreno.oncon.activity.WebViewActivity;

// Opens an address: a web page in WebViewActivity under its title, any other URI through a view intent.
public class OpenViewModel {

    public Context context;

    public OpenViewModel(Context context) {
        this.context = context;
    }

    public void openView(String url, String title, boolean showTitle, String appId, String appParams) {
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
