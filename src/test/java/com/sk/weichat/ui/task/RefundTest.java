/*
 * Robolectric tests cover refunds against the local Backend. A customer asks a refund from a
 * task's detail menu, and an executor (10018) agrees to one refund and rejects another. The
 * executor's refund list also gets its paging, recreation and request cancelling checked. Screens
 * are built from the intents that earlier screens start, and results are handed back with
 * receiveResult. Each test ends by reading task statuses out of Backend.state().
 */
package com.sk.weichat.ui.task;

import static com.sk.weichat.fragment.TaskFragmentTest.clickTab;
import static com.sk.weichat.fragment.TaskFragmentTest.list;
import static com.sk.weichat.fragment.TaskFragmentTest.openTaskTab;
import static com.sk.weichat.fragment.TaskFragmentTest.settle;
import static com.sk.weichat.fragment.TaskFragmentTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ui.requirement.TuikuanTaskListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.Dispatcher;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    /**
     * Returns the first task with this id, or null if there is none. Callers dereference the
     * result at once.
     */
    private static JsonObject task(String id) {
        for (JsonObject t : Backend.state().tasks) {
            if (id.equals(t.get("id").getAsString())) return t;
        }
        return null;
    }

    @Test
    public void customerAsksARefundWithAReason() throws Exception {
        Activity main = openTaskTab("10006");
        clickTab(main, 2);
        // The first row of tab 2 for 10006 is task 2003, whose status and cause are checked below.
        list(main).getChildAt(0).performClick();
        ShadowActivity.IntentForResult toInfo = shadowOf(main).getNextStartedActivityForResult();
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, toInfo.intent).setup().get();
        // The menu icon must be visible and the loading dialog closed before the menu can be
        // opened.
        waitUntil(() -> info.findViewById(R.id.iv_title_right).getVisibility() == View.VISIBLE && !ShadowDialog.getLatestDialog().isShowing());
        info.findViewById(R.id.iv_title_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For this task the popup hides the cancel entry and offers the refund entry.
        assertEquals(View.GONE, menu.findViewById(R.id.quxiaorenwu_root_ll).getVisibility());
        menu.findViewById(R.id.tuikuan_root_ll).performClick();

        ShadowActivity.IntentForResult toRefund = shadowOf(info).getNextStartedActivityForResult();
        // 1040 is the request code the detail uses to start the refund screen.
        assertEquals(1040, toRefund.requestCode);
        ApplyRefundActivity refund = Robolectric.buildActivity(ApplyRefundActivity.class, toRefund.intent).setup().get();
        RadioGroup reasons = refund.findViewById(R.id.aar_rg);
        View ask = refund.findViewById(R.id.aar_bottom_btn_tv);
        // The fourth reason shows a free-text box. Submitting with that box empty is refused with
        // 请填写退款原因.
        reasons.check(reasons.getChildAt(3).getId());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.aar_et).getVisibility());
        ask.performClick();
        assertEquals("请填写退款原因", ShadowToast.getTextOfLatestToast());

        // The second reason hides the box again. Its own text is what gets saved as refundCause.
        reasons.check(reasons.getChildAt(1).getId());
        assertEquals(View.GONE, refund.findViewById(R.id.aar_et).getVisibility());
        // The main looper is run one second forward before the second submit tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ask.performClick();
        // The positive button of the confirm dialog sends the refund request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(refund::isFinishing);
        assertEquals(5070, shadowOf(refund).getResultCode());
        // After the request, task 2003 is at status 12 with the chosen reason stored.
        assertEquals("12", task("2003").get("taskStatus").getAsString());
        assertEquals("其他渠道价格更低", task("2003").get("refundCause").getAsString());

        // 5070 travels back through the screens: the refund screen returns it to the detail, the
        // detail finishes with 5070 too, and the main screen then reloads. Task 2003 has left this
        // tab, which now shows its empty-list text.
        shadowOf(info).receiveResult(toRefund.intent, 5070, shadowOf(refund).getResultIntent());
        assertTrue(info.isFinishing());
        assertEquals(5070, shadowOf(info).getResultCode());
        shadowOf(main).receiveResult(toInfo.intent, 5070, shadowOf(info).getResultIntent());
        settle();
        assertEquals(Arrays.asList("暂时没有数据"), AppRun.texts(list(main)));
    }

    @Test
    public void executorAgreesAndRejectsRefunds() throws Exception {
        // Setting task 2002 to status 12 first gives 10018 two refunds on tab 1: 2007 and 2002.
        task("2002").addProperty("taskStatus", "12");
        Activity main = openTaskTab("10018");
        main.findViewById(R.id.tv_title_right).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 1110 is the request code the task tab uses to start the refund-handling screen.
        assertEquals(1110, started.requestCode);
        DealTuikuanActivity deal = Robolectric.buildActivity(DealTuikuanActivity.class, started.intent).setup().get();
        ((TabLayout) deal.findViewById(R.id.adtk_tl)).getTabAt(1).select();
        settle();
        // FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>", which
        // is how tab 1's fragment is found here.
        RecyclerView rows = deal.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.adtk_vp + ":1")
                .getView().findViewById(R.id.ftktl_option_list_rv);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Agreeing removes the first row, so the count drops from 2 to 1. Rejecting the remaining
        // row empties the list. The assertions below then show that 2007 went to 13 (agreed) and
        // 2002 to 14 (rejected).
        rows.getChildAt(0).findViewWithTag("click_tag_agree_tuikuan").performClick();
        settle();
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).findViewWithTag("click_tag_reject_tuikuan").performClick();
        settle();
        assertEquals(Arrays.asList("暂时没有数据"), AppRun.texts(rows));
        assertEquals("13", task("2007").get("taskStatus").getAsString());
        assertEquals("14", task("2002").get("taskStatus").getAsString());
    }

    /** A refund page that fails to load is asked again by the next load-more. */
    @Test
    public void failedLoadMoreAsksTheSamePageAgain() throws Exception {
        // Fifteen copies of task 2007 are added with ids "900" to "909" and "9010" to "9014".
        for (int i = 0; i < 15; i++) {
            JsonObject t = task("2007").deepCopy();
            t.addProperty("id", "90" + i);
            Backend.state().tasks.add(t);
        }
        AppRun.signIn("10018", Backend.baseUrl());
        DealTuikuanActivity deal = Robolectric.buildActivity(DealTuikuanActivity.class).setup().get();
        settle();
        TuikuanTaskListFragment all = (TuikuanTaskListFragment) deal.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.adtk_vp + ":0");
        RecyclerView rows = all.getView().findViewById(R.id.ftktl_option_list_rv);
        // The first load shows 15 rows, and the load-more at the end brings the count to 18.
        assertEquals(15, rows.getAdapter().getItemCount());
        // Pointing the session at port 1 on the local host makes the next load-more fail.
        AppRun.signIn("10018", "http://127.0.0.1:1/");
        assertTrue(all.ftktl_srl.autoLoadMore());
        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        AppRun.signIn("10018", Backend.baseUrl());
        // With the real address back, the same page must be asked for again. If the page number
        // had advanced past the failed page, its 3 rows would never arrive and the count would not
        // reach 18.
        assertTrue(all.ftktl_srl.autoLoadMore());
        waitUntil(() -> rows.getAdapter().getItemCount() == 18);
    }

    /** Recreated (a rotation), each refund tab keeps its own filter: 退款待处理 lists only the refunds asked. */
    @Test
    public void recreatedTabsKeepTheirFilter() throws Exception {
        AppRun.signIn("10018", Backend.baseUrl());
        ActivityController<DealTuikuanActivity> deal = Robolectric.buildActivity(DealTuikuanActivity.class).setup();
        settle();
        // The activity is recreated first, and only then is tab 1 selected without animation. This
        // way the rebuilt fragment's filter is the one being tested.
        deal.recreate();
        ((ViewPager) deal.get().findViewById(R.id.adtk_vp)).setCurrentItem(1, false);
        settle();
        TuikuanTaskListFragment asked = (TuikuanTaskListFragment) deal.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.adtk_vp + ":1");
        RecyclerView rows = asked.getView().findViewById(R.id.ftktl_option_list_rv);
        // Tab 1 lists a single refund, the one titled 千岛湖一日游.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(AppRun.texts(rows).contains("标题：千岛湖一日游"));
    }

    /** Leaving the refund list while its requests are under way cancels them: no late answer reaches the closed tabs. */
    @Test
    public void leavingCancelsPendingRequests() throws Exception {
        // Clearing all tasks keeps the responses small, because only the cancelling matters here.
        Backend.state().tasks.clear();
        AppRun.signIn("10018", Backend.baseUrl());
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The lock on Backend.class is held from setup until destroy. Backend code that
        // synchronizes on the same lock therefore cannot answer before the screen is gone. Waiting
        // for a running call first makes sure at least one request is under way when destroy runs.
        synchronized (Backend.class) {
            ActivityController<DealTuikuanActivity> deal = Robolectric.buildActivity(DealTuikuanActivity.class).setup();
            waitUntil(() -> calls.runningCallsCount() > 0);
            deal.pause().stop().destroy();
        }
        // After the lock is released, all of OkHttp's running and queued calls must drain to zero.
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // The looper is run so any late callback would execute now. The test passes only if none
        // of them throws.
        settle();
    }
}
