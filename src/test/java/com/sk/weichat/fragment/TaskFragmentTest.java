/*
 * Tests the task tab of the main screen against Backend for three users. It checks which title and
 * filter tabs show, how many rows each filter lists, paging with load more, and that a reply to a
 * query the user has moved away from is not applied. setUp only starts Backend, and each test
 * signs in through openTaskTab. MyAccountTest reuses the static settle.
 */
package com.sk.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    /** Runs the main looper (its clock too) until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Rounds of 100 ms looper time and 20 ms real sleep, up to 200 (20 s of looper time);
        // unlike ServiceDeckTest.waitUntil, there is no final idle before the assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper (its clock too) until no request has been under way for three rounds. */
    public static void settle() throws InterruptedException {
        // The counts come from the dispatcher of OkGo's OkHttp client, so only requests sent
        // through OkGo are seen.
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int quiet = 0, i = 0; quiet < 3 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // The quiet count goes back to 0 whenever a call is running or queued, so three quiet
            // rounds in a row are needed, and a reply that starts a follow-up request resets it.
            // After 300 rounds (30 s looper time) the loop ends without failing, even if it never
            // went quiet.
            quiet = d.runningCallsCount() + d.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** Signs the user in, starts the app and opens the task tab; waits for its first page. */
    public static Activity openTaskTab(String userId) throws Exception {
        AppRun.signIn(userId, Backend.baseUrl());
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_task_btn).performClick();
        settle();
        return main;
    }

    public static RecyclerView list(Activity main) {
        return main.findViewById(R.id.ft_option_list_rv);
    }

    public static SmartRefreshLayout refresh(Activity main) {
        return main.findViewById(R.id.refreshLayout);
    }

    public static void clickTab(Activity main, int i) throws Exception {
        RecyclerView tabs = main.findViewById(R.id.ft_title_list_rv);
        tabs.getChildAt(i).performClick();
        settle();
    }

    @Test
    public void customerSeesTabsFiltersAndOpensATask() throws Exception {
        Activity main = openTaskTab("10006");
        List<String> texts = AppRun.texts(main.findViewById(R.id.main_fragment_container));
        // These are the customer's filter tabs, and the refund tab must not be among them.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("任务列表", "全部", "待付款", "处理中", "待完成", "待评价", "已评价")));
        assertFalse(texts.contains("处理退款"));
        // With the first tab, "all", user 10006 lists 11 tasks.
        assertEquals(11, list(main).getAdapter().getItemCount());

        clickTab(main, 1);
        // Filter tab 1 leaves one task, whose id is 2001, as the click below shows.
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertTrue(AppRun.texts(list(main)).contains("西湖一日游导览"));

        list(main).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TaskInfoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("2001", started.intent.getStringExtra(TaskInfoActivity.PARAM_TASK_ID));
        // 1030 is the request code the list uses to start task details for a result.
        assertEquals(1030, started.requestCode);
    }

    @Test
    public void executorSeesItsTitlesAndTheEmptyRowDoesNothing() throws Exception {
        Activity main = openTaskTab("10019");
        List<String> texts = AppRun.texts(main.findViewById(R.id.main_fragment_container));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("任务管理列表", "处理退款", "全部", "任务已创建", "任务已生成", "任务待处理", "任务完成")));
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertTrue(AppRun.texts(list(main)).contains("任务待处理"));

        clickTab(main, 1);
        // An empty filter shows one placeholder row whose only text is the no-data message, and
        // clicking it must start nothing.
        assertEquals(Arrays.asList("暂时没有数据"), AppRun.texts(list(main)));
        list(main).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void loadMoreBringsTheNextPageAndStops() throws Exception {
        // Adds five copies of the first seeded task with ids 300 to 304. User 10012 then has 16
        // tasks: the first page shows 15, and one load more brings the last.
        for (int i = 0; i < 5; i++) {
            JsonObject t = Backend.state().tasks.get(0).deepCopy();
            t.addProperty("id", "30" + i);
            Backend.state().tasks.add(t);
        }
        Activity main = openTaskTab("10012");
        assertEquals(15, list(main).getAdapter().getItemCount());
        // a load-more that fails (no server at that address) leaves the next one the same page
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), CoreManager.KEY_BACKEND_URL, "http://127.0.0.1:1/");
        // autoLoadMore returns true when it starts a load; this one goes to the changed URL and
        // fails.
        assertTrue(refresh(main).autoLoadMore());
        settle();
        // Restored before the second load, which must ask for the same page again, so the total
        // ends at 16 with no rows skipped.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), CoreManager.KEY_BACKEND_URL, Backend.baseUrl());
        assertTrue(refresh(main).autoLoadMore());
        settle();
        assertEquals(16, list(main).getAdapter().getItemCount());
        // False here shows the layout starts no further load after the last page.
        assertFalse(refresh(main).autoLoadMore());
    }

    /** The backend is held (its lock) while the user moves on, so the query under way answers late. */
    @Test
    public void aQueryUnderWayIsDroppedWhenTheTabChangesOrTheScreenGoes() throws Exception {
        Activity main = openTaskTab("10006");
        // While this thread holds Backend's class lock, Backend's code that synchronizes on that
        // lock cannot answer, so the refresh stays under way. Each 100 ms idle lets a request be
        // sent before the lock is released.
        synchronized (Backend.class) {
            refresh(main).autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ((RecyclerView) main.findViewById(R.id.ft_title_list_rv)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Once the lock is released both replies arrive, and only tab 1's single task may be
        // shown, so the older reply for all tasks must be ignored.
        settle();
        assertEquals(1, list(main).getAdapter().getItemCount());
        assertTrue(AppRun.texts(list(main)).contains("西湖一日游导览"));

        // The same again, but the user leaves for the service screen; the test passes if handling
        // the late reply after the task tab is gone throws nothing.
        synchronized (Backend.class) {
            refresh(main).autoRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            main.findViewById(R.id.main_service_btn).performClick();
        }
        settle();
    }
}
