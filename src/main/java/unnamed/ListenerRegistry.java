/*
 * Holds one process-wide list of StateListeners, replaced by each init call, and getInstance
 * returns null before that. notifyState calls every listener in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// The state listeners of one app context, told of each state change.
public class ListenerRegistry {

    private static ListenerRegistry instance;

    public List<StateListener> listeners = new ArrayList<StateListener>();

    public static synchronized void init(AppContext context) {
        instance = new ListenerRegistry();
    }

    public static synchronized ListenerRegistry getInstance() {
        return instance;
    }

    public void addListener(StateListener listener) {
        // Duplicates by equals are ignored, so each listener hears a change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyState(String state) {
        for (StateListener listener : listeners) {
            listener.onStateChanged(state);
        }
    }
}
