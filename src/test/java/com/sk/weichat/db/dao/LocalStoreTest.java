/*
 * Checks two local stores in Robolectric's database: ChatMessageDao's one-to-one conversations
 * (order, duplicate packet ids, content update, separation by partner) and ChangeTaskStateBeanDBM,
 * built on greenDAO.
 */
package com.sk.weichat.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.wr.localsave.ChangeTaskStateBean;
import com.sk.weichat.wr.localsave.ChangeTaskStateBeanDBM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    /**
     * Every message gets type 2000 and a JSON content with taskStatus 4; the tests below expect
     * duplicates to be recognised by packet id, not by time.
     */
    private static ChatMessage msg(String packetId, String from, double time) {
        ChatMessage m = new ChatMessage();
        m.setType(2000);
        m.setPacketId(packetId);
        m.setFromUserId(from);
        m.setContent("{\"taskStatus\":\"4\"}");
        m.setDoubleTimeSend(time);
        return m;
    }

    @Test
    public void conversationKeepsOrderRejectsDuplicatesAndUpdatesContent() {
        ChatMessageDao dao = ChatMessageDao.getInstance();
        assertTrue(dao.saveNewSingleChatMessage("10012", "10006", msg("a", "10012", 1.0)));
        assertTrue(dao.saveNewSingleChatMessage("10012", "10006", msg("b", "10006", 2.0)));
        // Packet id "a" again, with a later time: the save must return false and leave the first
        // row as it was.
        assertFalse(dao.saveNewSingleChatMessage("10012", "10006", msg("a", "10012", 3.0)));
        // This one belongs to the conversation with 10018, so it must not show up in the 10006
        // list read below.
        assertTrue(dao.saveNewSingleChatMessage("10012", "10018", msg("c", "10012", 3.0)));
        dao.updateDingcanTaskStatus("10012", "10006", "a", "{\"taskStatus\":\"6\"}");

        // The asserts expect only this conversation's two messages, with b (time 2.0) ahead of a
        // (time 1.0), so newest first.
        List<ChatMessage> list = dao.searchMessagesByTime("10012", "10006", 0.0);
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).getPacketId());
        // isMySend must be false for b, sent by 10006, and true for a, sent by the owner 10012.
        assertFalse(list.get(0).isMySend());
        assertTrue(list.get(1).isMySend());
        assertEquals("{\"taskStatus\":\"6\"}", list.get(1).getContent());
    }

    @Test
    public void greenDaoInsertWritesRowIdBack() {
        // Clears the singleton so that getInstance builds it against this test's application, not
        // one left over from an earlier test.
        ChangeTaskStateBeanDBM.instance = null;
        ChangeTaskStateBean bean = new ChangeTaskStateBean();
        bean.setTaskID("t1");
        bean.setNewState("24");
        ChangeTaskStateBeanDBM dbm = ChangeTaskStateBeanDBM.getInstance(MyApplication.getInstance());
        dbm.insertChangeTaskStateBean(bean);
        // On an empty table the first insert gets row id 1, and the insert writes it back into the
        // bean.
        assertEquals(Long.valueOf(1), bean.getId());
        assertEquals("24", dbm.queryChangeTaskStateBeanList().get(0).getNewState());
    }
}
