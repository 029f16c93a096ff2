/*
 * Runs the context's work on the looper passed in, so initServices and restart run on that
 * looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// The app context's worker: 101 runs the delayed init, 102 the timeout check.
public class AppHandler extends Handler {

    public AppContext context;

    public AppHandler(AppContext context, Looper looper) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            context.initServices();
        } else if (msg.what == 102 && !context.isConnected()) {
            context.restart();
        }
    }
}
