package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The recent chats, by chat id, as the messaging layer keeps them.
 */
public class RecentManager {

    private static final RecentManager instance = new RecentManager();

    public final Map<String, ChatSession> sessions = new ConcurrentHashMap<>();

    public static RecentManager getInstance() {
        return instance;
    }

    public Map<String, ChatSession> getSessions() {
        return sessions;
    }
}
