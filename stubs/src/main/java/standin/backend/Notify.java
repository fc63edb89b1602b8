// Stands in for the app's backend server: the chat notices it sends, dropped into the IM stand-in's mailbox.
package standin.backend;

import com.sk.weichat.bean.message.ChatMessage;
import standin.im.Mailbox;

import java.util.UUID;

final class Notify {
    /** A card (1800/1801/1900/2000, content = the bean's JSON) to one user; objectId = room id for a group card. */
    static void card(String toUserId, String fromUserId, String fromName, int type, String contentJson, String objectId) {
        if (toUserId == null || toUserId.isEmpty()) return;
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setContent(contentJson);
        m.setFromUserId(fromUserId);
        m.setFromUserName(fromName);
        m.setToUserId(objectId.isEmpty() ? toUserId : objectId);
        m.setObjectId(objectId);
        m.setPacketId(UUID.randomUUID().toString().replace("-", ""));
        m.setDoubleTimeSend(System.currentTimeMillis() / 1000.0);
        Mailbox.post(toUserId, m);
    }
}
