package unnamed;

// Told of each message the app context hands on.
public interface MessageListener {
    void onMessage(String message);
}
