package unnamed;

// Hands each state change to the app context's message listeners.
public class AppStateListener implements StateListener {

    public AppContext context;

    public AppStateListener(AppContext context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(String state) {
        context.notifyListeners(state);
    }
}
