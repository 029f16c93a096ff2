package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ralreno.oncon.application.MyApplication;

// The app's own broadcasts: sent with the package set, so only this app receives them. A receiver
// registers with context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED).
public class LocalBroadcastUtil {

    public static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(intent);
    }

    public static void sendBroadcast(Intent intent) {
        send(MyApplication.getInstance(), intent);
    }
}
