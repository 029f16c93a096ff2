/*
 * Starts the chat activity with the chat id in its "data" extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.app.im.ui.IMMessageListActivity;

/**
 * Opens the one-to-one chat screen with a chat id.
 */
public class ChatLauncher {

    public static void startChat(Context context, String chatId) {
        Intent intent = new Intent(context, IMMessageListActivity.class).putExtra("data", chatId);
        // A context that is not an Activity, such as a service or the application, needs a new
        // task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
