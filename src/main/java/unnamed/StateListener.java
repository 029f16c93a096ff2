package unnamed;

// Told of each change of the app's connection state.
public interface StateListener {
    void onStateChanged(String state);
}
