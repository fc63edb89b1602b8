/*
 * Robolectric tests that drive the chat screens across three users: the service 10012, the
 * customer 10006 and the executor 10018. Each test signs in as one user, opens a chat directly or
 * from the main screen's chat list, acts on message cards, then signs in as another user and
 * checks what that user sees. Messages from outside the app arrive through Mailbox, and form
 * requests go to Backend at its base URL. start keeps only one chat resumed at a time, and find
 * and tap locate views by their exact visible text. Tests that sign in against port 1 on the
 * loopback address run without Backend and see only Mailbox cards.
 */
package com.sk.weichat.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.fragment.ServiceDeckTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.backend.Backend;
import standin.im.Mailbox;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Controllers of the chats started by start. The list is static so the static helpers can
     * reach it, which is why setUp empties it before each test.
     */
    private static final List<ActivityController<? extends ChatActivity>> OPEN = new ArrayList<>();

    @Before
    public void setUp() {
        // Drops queued incoming messages so cards posted by an earlier test cannot show up in this
        // test's chats.
        Mailbox.clear();
        OPEN.clear();
    }

    /** Starts a chat as the one on screen: the chat shown before is paused. */
    static <T extends ChatActivity> T start(Class<T> cls, Intent intent) {
        // The controllers are cleared after pausing, so a chat is paused once and never again by a
        // later start.
        for (ActivityController<? extends ChatActivity> c : OPEN) {
            c.pause();
        }
        OPEN.clear();
        // setup() runs create, start and resume, so the returned activity is already the resumed
        // one.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    public static ChatActivity openChat(String friendId, String nick) {
        // Only the id and nickname are set; the chat receives the friend through the "friend"
        // extra.
        Friend f = new Friend();
        f.setUserId(friendId);
        f.setNickName(nick);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", f);
        return start(ChatActivity.class, i);
    }

    /** Clicks the main screen's chat entry with this text and returns the chat it starts. */
    static ChatActivity openFromMain(Activity main, String text) {
        // Each child of this container is one chat entry. The first entry whose texts contain the
        // given text is clicked; if none matches, the AssertionError lists every text found.
        ViewGroup chats = main.findViewById(R.id.main_chats_ll);
        for (int i = 0; i < chats.getChildCount(); i++) {
            View b = chats.getChildAt(i);
            if (AppRun.texts(b).contains(text)) {
                b.performClick();
                // Under Robolectric the click only records the intent, so the chat it names is
                // built here through start.
                Intent next = Shadows.shadowOf(main).getNextStartedActivity();
                // The class is chosen by the component name's suffix: a name ending in
                // "MucChatActivity" opens the group chat class, and any other name opens
                // ChatActivity.
                Class<? extends ChatActivity> cls = next.getComponent().getClassName().endsWith("MucChatActivity")
                        ? MucChatActivity.class : ChatActivity.class;
                return start(cls, next);
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(chats));
    }

    /** The visible text view under root showing exactly this text. */
    static TextView find(View root, String text) {
        // The search stops at a view that is not VISIBLE, so text kept in a hidden or gone subtree
        // never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact string equality. Children are searched depth-first in index order, so
        // the first match in that order wins, and the result is null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void tap(ChatActivity chat, String label) throws InterruptedException {
        // The label may appear only after a network answer, so the test waits for it and then
        // looks the view up again, because the lambda's result is not kept.
        ServiceDeckTest.waitUntil(() -> find(chat.mChatContentView, label) != null);
        find(chat.mChatContentView, label).performClick();
    }

    /** A form POST to the backend stand-in, as another user's app would send it. */
    static void post(String path, String userId, String... kv) throws Exception {
        // The token is built from the user id; for example, user 10012 posts access_token
        // "token-10012".
        FormBody.Builder form = new FormBody.Builder().add("access_token", "token-" + userId);
        // kv alternates names and values, pairing entries i and i+1. An odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(Backend.baseUrl() + path).post(form.build()).build()).execute()) {
            // The response body is the assertion message, so a failing call shows the server's
            // reply; try-with-resources closes the response.
            assertTrue(r.body().string(), r.isSuccessful());
        }
    }

    @Test
    public void executorGrabsInTheGroupAndTheServiceSeesItTaken() throws Exception {
        Backend.start();
        // The requirement is posted as the service for customer 10006 before the executor signs
        // in, so the executor's group header starts at "待接单：1".
        post("jdg_add_modify_requirement", "10012", "title", "西湖夜游", "userId", "10006", "reqDesc", "两人夜游",
                "personNum", "2", "address", "西湖", "actTime", "2024-08-01 19:00", "type", "2", "typeName", "导游");
        AppRun.signIn("10018", Backend.baseUrl());
        ChatActivity group = openFromMain(AppRun.launch(), "群聊");
        assertEquals("待接单：1", ((TextView) group.findViewById(R.id.chat_no_jiedan_tv)).getText().toString());
        // The grab has three checked effects: the card turns to "已被接单", a "抢单成功" toast appears,
        // and the header counter drops to 0.
        tap(group, "抢单");
        ServiceDeckTest.waitUntil(() -> find(group.mChatContentView, "已被接单") != null);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待接单：0", ((TextView) group.findViewById(R.id.chat_no_jiedan_tv)).getText().toString());

        AppRun.signIn("10012", Backend.baseUrl());
        ChatActivity serviceGroup = openFromMain(AppRun.launch(), "群聊");
        List<String> cards = AppRun.texts(serviceGroup.mChatContentView);
        // The service's view of the same group must show "已被接单" on exactly two cards; the card
        // texts are the assertion message.
        assertEquals(cards.toString(), 2, java.util.Collections.frequency(cards, "已被接单"));
        AppRun.stopBackend();
    }

    @Test
    public void serviceSendsCardsAndTheCustomersPaymentFails() throws Exception {
        Backend.start();
        AppRun.signIn("10012", Backend.baseUrl());
        ChatActivity chat = openChat("10006", "客户小王");
        // This button opens a list dialog. The test waits until the dialog's list view exists,
        // then picks item 0.
        chat.findViewById(R.id.chat_send_requirement_btn).performClick();
        ServiceDeckTest.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        chat.findViewById(R.id.chat_publish_task_btn).performClick();
        // The publish screen is not run. Its result is delivered directly, with request code 5060
        // and the task JSON under "result_code_task_value_str", after which the chat must hold two
        // messages.
        Intent publish = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        String task = "{\"id\":\"2001\",\"taskStatus\":\"4\",\"type\":\"2\",\"title\":\"西湖一日游导览\",\"brief\":\"家庭一日游\","
                + "\"price\":\"500\",\"userId\":\"10006\",\"cServiceId\":\"10012\"}";
        Shadows.shadowOf(chat).receiveResult(publish, 5060, new Intent().putExtra("result_code_task_value_str", task));
        assertEquals(2, chat.mChatMessages.size());

        AppRun.signIn("10006", Backend.baseUrl());
        // The customer reaches the service's chat by its nickname and must see both the
        // requirement card and the task card.
        ChatActivity customer = openFromMain(AppRun.launch(), "客服小李");
        List<String> cards = AppRun.texts(customer.mChatContentView);
        assertTrue(cards.toString(), cards.contains("需求:灵隐寺半日游") && cards.contains("订餐任务:西湖一日游导览"));
        tap(customer, "付款");
        // The first item of the payment dialog is chosen, and the test passes only once the latest
        // toast reads "支付失败".
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ServiceDeckTest.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.stopBackend();
    }

    @Test
    public void submitAndFinishMoveTheTaskCards() throws Exception {
        Backend.start();
        // This message is queued for the service as if the customer had sent it, before the
        // service signs in, so it is already in the chat when the chat opens.
        ChatMessage paid = new ChatMessage();
        paid.setType(2000);
        paid.setFromUserId("10006");
        paid.setFromUserName("客户小王");
        paid.setObjectId("");
        paid.setPacketId("paid-2003");
        paid.setContent("{\"id\":\"2003\",\"taskStatus\":\"8\",\"type\":\"4\",\"title\":\"灵隐寺门票\",\"userId\":\"10006\",\"cServiceId\":\"10012\"}");
        Mailbox.post("10012", paid);
        AppRun.signIn("10012", Backend.baseUrl());
        ChatActivity service = openFromMain(AppRun.launch(), "客户小王");
        // Submitting must leave two messages in the chat and two "任务已提交" texts on screen.
        tap(service, "提交处理");
        ServiceDeckTest.waitUntil(() -> service.mChatMessages.size() == 2);
        assertEquals(2, java.util.Collections.frequency(AppRun.texts(service.mChatContentView), "任务已提交"));

        AppRun.signIn("10018", Backend.baseUrl());
        ChatActivity group = openFromMain(AppRun.launch(), "群聊");
        // The executor completes the task from the group. The customer's card then offers
        // "任务已完成，去评价", and tapping it starts RankTaskActivity.
        tap(group, "完成任务");
        ServiceDeckTest.waitUntil(() -> find(group.mChatContentView, "任务已完成") != null);

        AppRun.signIn("10006", Backend.baseUrl());
        ChatActivity customer = openFromMain(AppRun.launch(), "客服小李");
        tap(customer, "任务已完成，去评价");
        assertEquals("com.sk.weichat.ui.task.RankTaskActivity",
                Shadows.shadowOf(customer).getNextStartedActivity().getComponent().getClassName());
        AppRun.stopBackend();
    }

    /** A card in the group, as the backend drops it. */
    static void card(String to, int type, String content) {
        // The card always comes from the service into the group room. Its packet id is derived
        // from the content's hashCode, so two cards with equal content get the same id.
        ChatMessage m = new ChatMessage();
        m.setType(type);
        m.setFromUserId("10012");
        m.setFromUserName("客服小李");
        m.setObjectId(MucChatActivity.ROOM_ID);
        m.setPacketId("card-" + content.hashCode());
        m.setContent(content);
        Mailbox.post(to, m);
    }

    @Test
    public void aRecycledCardShowsItsOwnStateAndATaskWithoutStatusOpens() throws Exception {
        // The base URL points at port 1 on the loopback address, so this test runs on the seven
        // Mailbox cards alone and makes no Backend calls.
        AppRun.signIn("10018", "http://127.0.0.1:1/");
        card("10018", 1800, "{\"id\":\"3101\",\"reqStatus\":\"4\",\"title\":\"西湖\"}");
        card("10018", 1800, "{\"id\":\"3102\",\"reqStatus\":\"12\",\"title\":\"灵隐\"}");
        card("10018", 2000, "{\"id\":\"2101\",\"taskStatus\":\"18\",\"title\":\"导览\"}");
        card("10018", 2000, "{\"id\":\"2102\",\"taskStatus\":\"6\",\"title\":\"门票\"}");
        card("10018", 1900, "{\"id\":\"3103\",\"reqStatus\":\"20\",\"selectedSchemeId\":\"41\",\"schemeResponseList\":[{\"id\":\"41\"}]}");
        card("10018", 1900, "{\"id\":\"3104\",\"reqStatus\":\"16\",\"schemeResponseList\":[{\"id\":\"42\"}]}");
        card("10018", 2000, "{\"id\":\"2103\",\"title\":\"包车\"}");
        ChatActivity group = openFromMain(AppRun.launch(), "群聊");
        ListAdapter adapter = group.mChatContentView.getAdapter();
        List<String> labels = new ArrayList<>();
        View card = null;
        // With i = 0, 2, 4, row i is drawn fresh and its view is passed as convertView for row
        // i+1. Rows 1, 3 and 5 are therefore drawn into views recycled from rows 0, 2 and 4, and
        // their button labels are collected.
        for (int i = 0; i < 6; i += 2) {
            card = adapter.getView(i + 1, adapter.getView(i, null, group.mChatContentView), group.mChatContentView);
            labels.add(((TextView) card.findViewById(R.id.chitdc_ok_btn_tv)).getText().toString());
        }
        assertEquals("[查看, 查看, 修改]", labels.toString());
        // After the loop, card is row 5. Its first scheme row must have no background, so none is
        // carried over from row 4's view.
        assertNull(card.findViewById(R.id.fangan1_root_rl).getBackground());
        // Row 6 is the task card whose JSON has no taskStatus; clicking it must still start
        // TaskInfoActivity.
        adapter.getView(6, null, group.mChatContentView).findViewById(R.id.chat_warp_view).performClick();
        assertEquals("com.sk.weichat.ui.task.TaskInfoActivity", Shadows.shadowOf(group).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerWritesAndTheServiceFindsHimAmongItsChats() throws Exception {
        // The customer sends without a backend, and the sent message is added to the chat's list
        // at once.
        AppRun.signIn("10006", "http://127.0.0.1:1/");
        ChatActivity chat = openChat("10012", "客服小李");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("你好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals(1, chat.mChatMessages.size());

        AppRun.signIn("10012", "http://127.0.0.1:1/");
        Activity main = AppRun.launch();
        // The service's chat list must include the group entry as well as the customer's entry,
        // and the customer's chat must open with "你好" both as the first message and on screen.
        List<String> entries = AppRun.texts(main.findViewById(R.id.main_chats_ll));
        assertTrue(entries.toString(), entries.contains("群聊"));
        ChatActivity serviceChat = openFromMain(main, "客户小王");
        assertEquals("你好", serviceChat.mChatMessages.get(0).getContent());
        assertTrue(AppRun.texts(serviceChat.mChatContentView).contains("你好"));
    }
}
