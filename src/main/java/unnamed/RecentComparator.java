/*
 * Sorts chat sessions by lastTime, largest first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders recent chats newest first.
 */
public class RecentComparator implements Comparator<ChatSession> {

    @Override
    public int compare(ChatSession a, ChatSession b) {
        // The arguments are swapped to get descending order, and Long.compare avoids overflow from
        // subtraction.
        return Long.compare(b.lastTime, a.lastTime);
    }
}
