// Stand-in for the chat (IM) server: an in-process mailbox per receiver. Messages sent to a user wait here
// until that user's open chat takes them.
package standin.im;

import com.sk.weichat.bean.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Mailbox {
    private static final Map<String, List<ChatMessage>> BOXES = new HashMap<>();

    private Mailbox() {
    }

    public static synchronized void post(String toUserId, ChatMessage message) {
        List<ChatMessage> box = BOXES.get(toUserId);
        if (box == null) {
            box = new ArrayList<>();
            BOXES.put(toUserId, box);
        }
        box.add(message);
    }

    /** Removes and returns the messages waiting for a user, oldest first. */
    public static synchronized List<ChatMessage> take(String userId) {
        List<ChatMessage> box = BOXES.remove(userId);
        return box == null ? new ArrayList<ChatMessage>() : box;
    }

    public static synchronized void clear() {
        BOXES.clear();
    }
}
