package unnamed;

// Starts the app context's services: its connection.
public class ServiceLauncher {

    public static void start(AppContext context) {
        ConnectionManager.getInstance().start(context);
    }
}
