package unnamed;

// The app context's connection: connects when the network is up, else leaves it to the timeout
// check, which restarts it. Runs on the context's worker thread.
public class ConnectionManager {

    public static final String CONNECTED = "connected";

    private static final ConnectionManager instance = new ConnectionManager();

    public AppContext context;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public void start(final AppContext context) {
        this.context = context;
        context.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (NetworkInitializer.isNetworkUp()) {
                    AppContext.connect(context);
                } else {
                    AppContext.scheduleCheck(context);
                }
            }
        });
    }

    public void restart() {
        start(context);
    }

    /** Called by the context once it is connected; its state listeners hear of it. */
    public void attach(AppContext context) {
        ListenerRegistry.getInstance().notifyState(CONNECTED);
    }
}
