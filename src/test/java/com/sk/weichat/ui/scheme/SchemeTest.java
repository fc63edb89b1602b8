/*
 * Robolectric tests of the scheme flow across the executor 10018, the service 10012 and the
 * customer 10006. notice posts a group-room card through Mailbox, as if from the executor,
 * carrying a requirement's current JSON. tapCard acts on the newest card once it shows an expected
 * label, and req reads the result back from Backend state. setUp closes leftover screens and
 * empties the mailbox before starting the backend, and tearDown closes the screens and stops it.
 * The tests move requirements 3003 and 3004 through statuses 12, 16, 20 and 100.
 */
package com.sk.weichat.ui.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.MucChatActivity;
import com.sk.weichat.ui.task.PublishTaskActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.UUID;

import standin.backend.Backend;
import standin.im.Mailbox;

@RunWith(RobolectricTestRunner.class)
public class SchemeTest {
    @Before
    public void setUp() throws Exception {
        ReqRun.closeAll();
        Mailbox.clear();
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        ReqRun.closeAll();
        AppRun.stopBackend();
    }

    static JsonObject req(String id) {
        // Linear search by id; an unknown id fails with an AssertionError carrying that id.
        for (JsonObject q : Backend.state().requirements) if (id.equals(q.get("id").getAsString())) return q;
        throw new AssertionError(id);
    }

    /** The group-chat card the backend drops for a requirement (as its grab or scheme notice does). */
    static void notice(String to, int type, String reqId) {
        ChatMessage m = new ChatMessage();
        m.setType(type);
        // The card carries the requirement as the backend holds it when notice runs, so later
        // backend changes do not alter this card.
        m.setContent(req(reqId).toString());
        m.setFromUserId("10018");
        m.setFromUserName("执行小张");
        m.setObjectId(MucChatActivity.ROOM_ID);
        m.setToUserId(MucChatActivity.ROOM_ID);
        // A random id with the hyphens removed keeps each notice distinct. The send time is in
        // seconds, as a fraction (milliseconds / 1000.0).
        m.setPacketId(UUID.randomUUID().toString().replace("-", ""));
        m.setDoubleTimeSend(System.currentTimeMillis() / 1000.0);
        Mailbox.post(to, m);
    }

    static View tapCard(ChatActivity chat, String label, int button) throws Exception {
        // Waits until the newest card shows the label, then fetches that card again before
        // clicking the given button.
        ReqRun.waitUntil(() -> AppRun.texts(ReqRun.lastCard(chat)).contains(label));
        View card = ReqRun.lastCard(chat);
        card.findViewById(button).performClick();
        return card;
    }

    /** The executor who grabbed a requirement writes schemes from the chat (add, remove, empty refused), then modifies from the card. */
    @Test
    public void executorWritesSchemes() throws Exception {
        AppRun.signIn("10018", Backend.baseUrl());
        // The executor receives a 1801 card for 3003. Its button opens the scheme form with two
        // rows.
        notice("10018", 1801, "3003");
        ChatActivity muc = ReqRun.chat(AppRun.launch(), "群聊");
        tapCard(muc, "已被接单", R.id.chitdc_ok_btn_tv);
        NewOrModifySchemeActivity s = ReqRun.next(muc, NewOrModifySchemeActivity.class);
        RecyclerView rv = s.findViewById(R.id.anoms_rv);
        ReqRun.waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        ReqRun.tap(s.findViewById(R.id.anoms_bottom_publish_btn_tv));
        // Publishing with no scheme text is refused with "方案为空".
        assertEquals("方案为空", ShadowToast.getTextOfLatestToast());
        // Clicking row 1 turns it into scheme 2, and clicking row 2 then brings the form to four
        // rows, whose last row hides its icon.
        ReqRun.row(rv, 1).performClick();
        assertTrue(AppRun.texts(ReqRun.row(rv, 1)).contains("方案2:"));
        ReqRun.row(rv, 2).performClick();
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, ReqRun.row(rv, 3).findViewById(R.id.inmsa_iv).getVisibility());
        // After the scheme at row 1 is removed, the row that moves up is numbered "方案2:" again.
        ReqRun.row(rv, 1).findViewWithTag("click_tag_remove_scheme").performClick();
        assertTrue(AppRun.texts(ReqRun.row(rv, 1)).contains("方案2:"));
        ReqRun.type(rv, 0, "湖滨步行", "步行两小时");
        ReqRun.type(rv, 1, "游船环湖", "含船票");
        ReqRun.tap(s.findViewById(R.id.anoms_bottom_publish_btn_tv));
        ReqRun.waitUntil(s::isFinishing);
        JsonObject q = req("3003");
        // Publishing stores status 12 and saves the second scheme's title at index 1.
        assertEquals("12", q.get("reqStatus").getAsString());
        assertEquals("游船环湖", q.getAsJsonArray("schemeResponseList").get(1).getAsJsonObject().get("title").getAsString());

        // The same card then offers "修改", which opens the form in modify mode with two rows and
        // the requirement's existing schemes.
        tapCard(muc, "修改", R.id.chitdc_ok_btn_tv);
        NewOrModifySchemeActivity m = ReqRun.next(muc, NewOrModifySchemeActivity.class);
        RecyclerView mrv = m.findViewById(R.id.anoms_rv);
        ReqRun.waitUntil(() -> mrv.getAdapter().getItemCount() == 2);
        assertTrue(AppRun.texts(m.getWindow().getDecorView()).containsAll(Arrays.asList("修改方案", "标题：萧山机场接送", "方案3:")));
    }

    /** The service forwards the schemes (16), the customer ticks one and confirms (20), the service creates the task (100), which the executor sees. */
    @Test
    public void forwardSelectAndCreateTask() throws Exception {
        AppRun.signIn("10012", Backend.baseUrl());
        // The service receives a 1900 card for 3004. Forwarding it marks the card "已转发" and sets
        // status 16.
        notice("10012", 1900, "3004");
        ChatActivity muc = ReqRun.chat(AppRun.launch(), "群聊");
        tapCard(muc, "转发给客户", R.id.chitdc_ok_btn_tv);
        ReqRun.waitUntil(() -> AppRun.texts(ReqRun.lastCard(muc)).contains("已转发"));
        assertEquals("16", req("3004").get("reqStatus").getAsString());

        ReqRun.closeAll();
        AppRun.signIn("10006", Backend.baseUrl());
        ChatActivity c = ReqRun.chat(AppRun.launch(), "客服小李");
        // The customer taps the card's fangan2 button and then its OK button. The backend then
        // records status 20 with selectedSchemeId 4002.
        tapCard(c, "确定", R.id.fangan2_btn_iv);
        tapCard(c, "确定", R.id.chitdc_ok_btn_tv);
        ReqRun.waitUntil(() -> AppRun.texts(ReqRun.lastCard(c)).contains("客户已选择方案"));
        assertEquals("20|4002", req("3004").get("reqStatus").getAsString() + "|" + req("3004").get("selectedSchemeId").getAsString());

        ReqRun.closeAll();
        AppRun.signIn("10012", Backend.baseUrl());
        ChatActivity sc = ReqRun.chat(AppRun.launch(), "客户小王");
        // In the customer's chat, the service's "创建任务" opens the task form with the chosen
        // scheme's text on row 6; the price goes in row 5.
        tapCard(sc, "创建任务", R.id.chitdc_ok_btn_tv);
        PublishTaskActivity2 p = ReqRun.next(sc, PublishTaskActivity2.class);
        RecyclerView rv = p.findViewById(R.id.apt_rv);
        assertTrue(AppRun.texts(ReqRun.row(rv, 6)).contains("轻松路线，含午餐"));
        ReqRun.type(rv, 5, "500");
        ReqRun.tap(p.findViewById(R.id.apt_bottom_publish_btn_tv));
        ReqRun.waitUntil(p::isFinishing);
        ReqRun.back(sc, p);
        JsonObject t = Backend.state().tasks.get(0);
        // Creating the task sets the requirement to status 100 and links the task to requirement
        // 3004 and executor 10018, with the requirement's title and type name.
        assertEquals("100|3004|10018|西溪湿地游|导游", req("3004").get("reqStatus").getAsString() + "|" + t.get("requirementId").getAsString()
                + "|" + t.get("zhixingCsId").getAsString() + "|" + t.get("title").getAsString() + "|" + t.get("typeName").getAsString());
        ReqRun.waitUntil(() -> AppRun.texts(sc.mChatContentView).contains("已创建任务"));

        ReqRun.closeAll();
        AppRun.signIn("10018", Backend.baseUrl());
        ChatActivity executor = ReqRun.chat(AppRun.launch(), "群聊");
        // The executor's newest group card must read "已创建任务".
        ReqRun.waitUntil(() -> AppRun.texts(ReqRun.lastCard(executor)).contains("已创建任务"));
    }
}
