package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A recent chat: with one person (P2P) or a group, its last message time and unread count.
 */
public class ChatSession {

    public enum ChatType { P2P, GROUP }

    public String chatId;
    public ChatType chatType;
    /** Time of the last message, in milliseconds. */
    public long lastTime;
    public final AtomicInteger unreadCount = new AtomicInteger();

    public ChatSession(String chatId, ChatType chatType, long lastTime) {
        this.chatId = chatId;
        this.chatType = chatType;
        this.lastTime = lastTime;
    }

    public String getChatId() {
        return chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }
}
