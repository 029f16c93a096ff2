package unnamed;

import android.content.Context;

import com.ralreno.core.util.Log;

/**
 * Entry to the chats: opens an official account's chat. The messaging server is not part of this
 * program, so refresh stands in for it and only logs.
 */
public class ChatStarter {

    public final Context context;

    public ChatStarter(Context context) {
        this.context = context;
    }

    public void openAccountChat(String accountId) {
        ChatLauncher.startChat(context, accountId);
    }

    public void refresh(boolean sessions, boolean messages) {
        Log.debug(AppConfig.LOG_TAG, "chat refresh: sessions " + sessions + ", messages " + messages);
    }
}
