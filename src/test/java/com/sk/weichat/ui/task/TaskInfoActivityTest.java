/*
 * Robolectric tests cover the task detail screen for three users against the local Backend. 10006
 * is the customer, 10012 the service and 10018 the executor. open() builds the detail from a
 * task-tab row, and back() waits for the detail to finish and feeds its result to the main screen.
 * Between them, these two helpers set and read the main and started fields. The tests check the
 * button text and clickability per role and status, and drive cancel, submit, finish and pay.
 * After each action they read task statuses from Backend.state(). The static flags PayService.paid
 * and TaskFragment.isBackRefresh are changed by tests, and tearDown resets them.
 */
package com.sk.weichat.ui.task;

import static com.sk.weichat.fragment.TaskFragmentTest.clickTab;
import static com.sk.weichat.fragment.TaskFragmentTest.list;
import static com.sk.weichat.fragment.TaskFragmentTest.openTaskTab;
import static com.sk.weichat.fragment.TaskFragmentTest.settle;
import static com.sk.weichat.fragment.TaskFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.fragment.TaskFragment;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.wr.localsave.ChangeTaskStateBean;
import com.sk.weichat.wr.localsave.ChangeTaskStateBeanDBM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import standin.backend.Backend;
import standin.im.Mailbox;
import standin.pay.PayService;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest {
    /**
     * Set by open() and read by row() and back(). A test must call open() before either helper.
     */
    private Activity main;
    private ShadowActivity.IntentForResult started;

    @Before
    public void setUp() {
        // The mailbox is emptied before the Backend starts, so cards posted by an earlier test do
        // not show up.
        Mailbox.clear();
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // These statics outlive a test. Resetting them keeps one test's payment state or refresh
        // flag from leaking into the next.
        PayService.paid = false;
        TaskFragment.isBackRefresh = false;
        ReqRun.closeAll();
        AppRun.stopBackend();
    }

    /** From the user's task tab: picks the status tab, taps the task with this title, waits for the detail and its customer. */
    private TaskInfoActivity open(String userId, int tab, String title) throws Exception {
        main = openTaskTab(userId);
        clickTab(main, tab);
        // row() returns null when no row matches, and the click then throws.
        View row = row(title);
        row.performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        TaskInfoActivity tia = Robolectric.buildActivity(TaskInfoActivity.class, started.intent).setup().get();
        // 任务信息 is the button text before the task loads. Waiting for it to change and for the
        // dialog to close means the role- and status-specific label is in place.
        waitUntil(() -> !button(tia).getText().toString().equals("任务信息") && !ShadowDialog.getLatestDialog().isShowing());
        return tia;
    }

    /** The list row showing this title (the list is scrolled to it). */
    private View row(String title) {
        // Each position is scrolled to and the main looper run for 50 ms so its holder is laid
        // out. findViewHolderForAdapterPosition returns null for positions that are not laid out,
        // and those are skipped.
        RecyclerView rv = list(main);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && AppRun.texts(h.itemView).toString().contains(title)) return h.itemView;
        }
        return null;
    }

    private static Button button(Activity tia) {
        return tia.findViewById(R.id.task_ensureBt);
    }

    /**
     * Returns the Backend's status for this task id, or null if the id is unknown.
     */
    private static String status(String taskId) {
        for (com.google.gson.JsonObject t : Backend.state().tasks) {
            if (taskId.equals(t.get("id").getAsString())) return t.get("taskStatus").getAsString();
        }
        return null;
    }

    /** Waits for the detail to close with the code, hands its result to the start screen and waits for the list to reload. */
    private TaskBean back(TaskInfoActivity tia, int code) throws Exception {
        waitUntil(tia::isFinishing);
        assertEquals(code, shadowOf(tia).getResultCode());
        assertTrue(TaskFragment.isBackRefresh);
        shadowOf(main).receiveResult(started.intent, code, shadowOf(tia).getResultIntent());
        assertFalse(TaskFragment.isBackRefresh);
        settle();
        return new Gson().fromJson(shadowOf(tia).getResultIntent().getStringExtra("result_code_task_value_str"), TaskBean.class);
    }

    @Test
    public void labelAndButtonFollowRoleAndStatus() throws Exception {
        // The same task, 2003, is viewed on tab 2 first by the customer and later by the service
        // in the next test. The label and button differ with the viewer's role.
        TaskInfoActivity tia = open("10006", 2, "灵隐寺门票");
        assertEquals("任务已生成", ((TextView) tia.findViewById(R.id.ati_state_zi_tv)).getText().toString());
        assertEquals("已付款，待处理", button(tia).getText().toString());
        assertFalse(button(tia).isClickable());
        assertEquals(View.VISIBLE, tia.findViewById(R.id.ati_pay_type_root_ll).getVisibility());
        assertEquals(View.VISIBLE, tia.findViewById(R.id.iv_title_right).getVisibility());

        // For the service, the status-4 task 2001 offers a clickable 编辑 and no menu icon.
        tia = open("10012", 1, "西湖一日游导览");
        assertEquals("编辑", button(tia).getText().toString());
        assertTrue(button(tia).isClickable());
        assertEquals(View.GONE, tia.findViewById(R.id.iv_title_right).getVisibility());
        assertEquals(View.GONE, tia.findViewById(R.id.ati_state_zi_tv).getVisibility());

        tia = open("10012", 0, "知味观早茶");
        assertEquals("用户已付款，未到账", button(tia).getText().toString());
        assertFalse(button(tia).isClickable());

        tia = open("10006", 4, "东站送站");
        assertEquals("已完成，去评价", button(tia).getText().toString());
        assertEquals(View.VISIBLE, tia.findViewById(R.id.ati_deal_time_root_ll).getVisibility());
        button(tia).performClick();
        ShadowActivity.IntentForResult rank = shadowOf(tia).getNextStartedActivityForResult();
        // Class name and request code are joined so one assertion checks both: the rating screen
        // is started with request code 1050.
        assertEquals(RankTaskActivity.class.getName() + " 1050", rank.intent.getComponent().getClassName() + " " + rank.requestCode);
        // A 5100 result carrying task 2005 at status 37 sets the refresh flag but leaves the
        // detail open.
        shadowOf(tia).receiveResult(rank.intent, 5100, new Intent().putExtra("result_code_task_value_str", "{\"id\":\"2005\",\"cServiceId\":\"10012\",\"taskStatus\":\"37\"}"));
        assertTrue(TaskFragment.isBackRefresh);
        assertFalse(tia.isFinishing());
    }

    /** From the customer's chat card: the detail's menu cancels (5060), and the service's chat gets one 已取消 card. */
    @Test
    public void customerCancelsAnUnpaidTaskFromTheMenu() throws Exception {
        // A type-2000 chat card carrying task 2001 at status 4 is posted to 10006's mailbox before
        // that user signs in. The chat then shows it as a task card with a 付款 action.
        ChatMessage card = new ChatMessage();
        card.setType(2000);
        card.setFromUserId("10012");
        card.setFromUserName("客服小李");
        card.setObjectId("");
        card.setPacketId("task-2001");
        card.setContent("{\"id\":\"2001\",\"taskStatus\":\"4\",\"type\":\"2\",\"title\":\"西湖一日游导览\",\"userId\":\"10006\",\"cServiceId\":\"10012\"}");
        Mailbox.post("10006", card);
        AppRun.signIn("10006", Backend.baseUrl());
        ChatActivity chat = ReqRun.chat(AppRun.launch(), "客服小李");
        ReqRun.waitUntil(() -> AppRun.texts(ReqRun.lastCard(chat)).contains("付款"));
        ReqRun.lastCard(chat).findViewById(R.id.chat_warp_view).performClick();
        TaskInfoActivity tia = ReqRun.next(chat, TaskInfoActivity.class);
        waitUntil(() -> button(tia).getText().toString().equals("付款") && !ShadowDialog.getLatestDialog().isShowing());
        tia.findViewById(R.id.iv_title_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For an unpaid task the menu hides the refund entry and offers cancel, the reverse of the
        // refund case in RefundTest.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tuikuan_root_ll).getVisibility());
        menu.getContentView().findViewById(R.id.quxiaorenwu_root_ll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(tia::isFinishing);
        assertEquals(5060, shadowOf(tia).getResultCode());
        assertEquals("取消任务成功", ShadowToast.getTextOfLatestToast());
        // Cancelling moves task 2001 to status 33.
        assertEquals("33", status("2001"));
        ReqRun.back(chat, tia);

        // The service then signs in and opens its chat with the customer. The looper is settled
        // before counting, so a duplicate card arriving late would make the count exceed 1.
        ReqRun.closeAll();
        AppRun.signIn("10012", Backend.baseUrl());
        ChatActivity service = ReqRun.chat(AppRun.launch(), "客户小王");
        ReqRun.waitUntil(() -> AppRun.texts(service.mChatContentView).contains("已取消"));
        settle();
        assertEquals(1, Collections.frequency(AppRun.texts(service.mChatContentView), "已取消"));
    }

    @Test
    public void serviceSubmitsAndExecutorFinishes() throws Exception {
        TaskInfoActivity tia = open("10012", 2, "灵隐寺门票");
        assertEquals("提交处理", button(tia).getText().toString());
        button(tia).performClick();
        // The service's 提交处理 moves task 2003 to status 18, both in the returned bean and in the
        // Backend.
        assertEquals("18", back(tia, 5070).getTaskStatus());
        assertEquals("18", status("2003"));

        tia = open("10018", 3, "灵隐寺门票");
        assertEquals("任务处理中", ((TextView) tia.findViewById(R.id.ati_state_zi_tv)).getText().toString());
        assertEquals("任务完成", button(tia).getText().toString());
        button(tia).performClick();
        // The executor's 任务完成 moves the task on to 24. The first row in the local change table
        // records that move.
        assertEquals("24", back(tia, 5070).getTaskStatus());
        assertEquals("24", status("2003"));
        ChangeTaskStateBean row = ChangeTaskStateBeanDBM.getInstance(tia).queryChangeTaskStateBeanList().get(0);
        assertEquals("2003", row.getTaskID());
        assertEquals("24", row.getNewState());
        // Once finished, the task no longer appears in the executor's reloaded list.
        assertFalse(AppRun.texts(list(main)).toString().contains("灵隐寺门票"));
    }

    @Test
    public void payFailsWhileUnpaidAndReturnsWhenPaid() throws Exception {
        TaskInfoActivity tia = open("10006", 1, "西湖一日游导览");
        button(tia).performClick();
        // Pay option 0 with PayService.paid false ends in 支付失败. The detail stays open and the task
        // stays at status 4.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(tia.isFinishing());
        assertEquals("4", status("2001"));

        PayService.paid = true;
        button(tia).performClick();
        // After PayService.paid is set, pay option 1 succeeds. The detail finishes with 5090, task
        // 2001 moves to status 8, and the task now appears on tab 2 with the pay-type text shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("2001", back(tia, 5090).getId());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", status("2001"));
        tia = open("10006", 2, "西湖一日游导览");
        assertEquals("支付宝线上支付", ((TextView) tia.findViewById(R.id.task_payTypeTv)).getText().toString());
    }
}
