/*
 * Runs the app's background setup as a process-wide singleton wrapped around a Context. The
 * constructor starts a HandlerThread, builds an AppHandler on its looper, runs NetworkInitializer,
 * and posts MESSAGE_INIT one second later. postTimeoutCheck posts MESSAGE_INIT_TIMEOUT ten seconds
 * later. Registered MessageListener objects get each string passed to notifyListeners.
 * markConnected sets the connected flag and attaches this context to ConnectionManager.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends ContextWrapper {

    private static final int MESSAGE_INIT = 101;
    private static final int MESSAGE_INIT_TIMEOUT = 102;

    /**
     * Raw list: notifyListeners casts every non-null entry to MessageListener, so anything else
     * added directly to this public field throws ClassCastException there.
     */
    public List listeners = new ArrayList();
    /**
     * Holds only the priority from the latest listener actually added; it does not order the list.
     */
    public int listenerPriority = 0;
    public StateListener stateListener = new AppStateListener(this);
    public boolean connected = false;
    public HandlerThread workerThread = new HandlerThread("metoknlp_app");
    public Handler handler;

    public static AppContext instance;

    public static void scheduleCheck(final AppContext context) {
        context.postTimeoutCheck();
    }

    public static void connect(final AppContext context) {
        context.markConnected();
    }

    public final void postTimeoutCheck() {
        handler.sendEmptyMessageDelayed(MESSAGE_INIT_TIMEOUT, 1000 * 10);
    }

    public AppContext(final Context context) {
        super(context);
        // The thread must be started before getLooper, or no looper is available for the handler.
        workerThread.start();
        handler = new AppHandler(this, workerThread.getLooper());
        NetworkInitializer.initialize(context);
        // handler has to exist before this call, which is why it is assigned first.
        handler.sendEmptyMessageDelayed(MESSAGE_INIT, 1000);
    }

    /**
     * The first call's context builds the instance; later calls return that same object and ignore
     * their argument.
     */
    public static AppContext getOrCreateInstance(final Context context) {
        if (null == instance) {
            instance = new AppContext(context);
        }
        return instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public int getListenerPriority() {
        return listenerPriority;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Passes the static instance rather than this, so it relies on getOrCreateInstance having set
     * it.
     */
    public void initServices() {
        ServiceLauncher.start(instance);
        ListenerRegistry.init(instance);
        ListenerRegistry.getInstance().addListener(stateListener);
    }

    public void restart() {
        ConnectionManager.getInstance().restart();
    }

    public void notifyListeners(final String message) {
        for (Object listener : listeners) {
            if (listener != null) {
                ((MessageListener) listener).onMessage(message);
            }
        }
    }

    public void addListener(final MessageListener listener, final int priority) {
        // Duplicates are found by identity; re-adding the same listener returns early and leaves
        // listenerPriority unchanged.
        for (Object existingListener : listeners) {
            if (existingListener == listener) {
                return;
            }
        }
        this.listenerPriority = priority;
        listeners.add(listener);
    }

    public final void markConnected() {
        if (!connected) {
            connected = true;
        }
        // Runs on every call, even when already connected.
        ConnectionManager.getInstance().attach(this);
    }

    public boolean isConnected() {
        return connected;
    }
}
