/*
 * Robolectric tests of the requirement list, seen as the service 10012: tab filters, search,
 * paging, the detail screen, recreation and cancelling on leave. The list activity holds a
 * TabLayout and a ViewPager, and each page is a RequirementListFragment. The helpers tab, list,
 * shown and settle reach a page's fragment, its RecyclerView, its texts and its refresh layout.
 * Backend starts with seven requirements, which the tests copy or clear.
 */
package com.sk.weichat.ui.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import okhttp3.Dispatcher;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RequirementListTest {
    @Before
    public void setUp() {
        Backend.start();
        AppRun.signIn("10012", Backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        ReqRun.closeAll();
        AppRun.stopBackend();
    }

    /**
     * The tab is selected first so the pager creates its page. The page is then fetched by the
     * "android:switcher:<pager id>:<position>" tag that FragmentPagerAdapter gives its fragments.
     */
    static RequirementListFragment tab(RequirementListActivity a, int pos) {
        ((TabLayout) a.findViewById(R.id.arl_tl)).getTabAt(pos).select();
        return (RequirementListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.arl_vp + ":" + pos);
    }

    static RecyclerView list(RequirementListFragment f) {
        return f.getView().findViewById(R.id.frl_option_list_rv);
    }

    /** Lets the delayed refreshes the tab switch posts run out, so the next refresh is not dropped. */
    static void settle(RequirementListFragment f) throws InterruptedException {
        // Advances the main looper by 200 ms, then waits until the refresh layout is neither
        // refreshing nor loading.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ReqRun.waitUntil(() -> !f.frl_srl.isRefreshing() && !f.frl_srl.isLoading());
    }

    static List<String> shown(RequirementListFragment f) {
        return AppRun.texts(f.getView());
    }

    /** The service opens the list from the main screen: tabs filter by status, search narrows, load-more pages. */
    @Test
    public void tabsSearchAndLoadMore() throws Exception {
        // Adds twelve copies of the first requirement with ids "90" to "911", so the backend holds
        // 7 + 12 = 19.
        for (int i = 0; i < 12; i++) {
            JsonObject q = Backend.state().requirements.get(0).deepCopy();
            q.addProperty("id", "9" + i);
            Backend.state().requirements.add(q);
        }
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        RequirementListActivity a = ReqRun.next(main, RequirementListActivity.class);
        assertTrue(AppRun.texts(a.getWindow().getDecorView()).contains("新建需求"));
        RequirementListFragment all = tab(a, 0);
        // The first page shows 15 of the 19 requirements.
        ReqRun.waitUntil(() -> list(all).getAdapter().getItemCount() == 15);
        settle(all);
        // Pointing the session at the unreachable port makes the next load-more fail with the
        // network toast; settle clears the flags before the retry.
        AppRun.signIn("10012", "http://127.0.0.1:1/");
        assertTrue(all.frl_srl.autoLoadMore());
        ReqRun.waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        settle(all);
        // With the backend URL restored, the retry loads the remaining 4 rows, which brings the
        // list to 19.
        AppRun.signIn("10012", Backend.baseUrl());
        assertTrue(all.frl_srl.autoLoadMore());
        ReqRun.waitUntil(() -> list(all).getAdapter().getItemCount() == 19);

        RequirementListFragment waiting = tab(a, 1);
        // The waiting tab lists 14 rows: the twelve copies plus two seeded rows.
        ReqRun.waitUntil(() -> list(waiting).getAdapter().getItemCount() == 14);
        settle(waiting);
        ((SearchView) a.findViewById(R.id.arl_sv)).setQuery("河坊街", true);
        ReqRun.waitUntil(() -> list(waiting).getAdapter().getItemCount() == 1);
        assertTrue(shown(waiting).toString(), shown(waiting).contains("标题：河坊街美食之旅"));

        RequirementListFragment sent = tab(a, 4);
        ReqRun.waitUntil(() -> shown(sent).contains("暂时没有数据"));
        // Drains the intents recorded so far, so the check after the tap sees only what the tap on
        // the empty tab starts, which must be nothing.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            // drop the screens already started
        }
        ReqRun.row(list(sent), 0).performClick();
        assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
    }

    /** Tapping a requirement opens its read-only detail with the schemes written for it. */
    @Test
    public void detailShowsFieldsAndSchemes() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        RequirementListActivity a = ReqRun.next(main, RequirementListActivity.class);
        RequirementListFragment all = tab(a, 0);
        ReqRun.waitUntil(() -> list(all).getAdapter().getItemCount() == 7);
        ReqRun.row(list(all), 3).performClick();
        RequirementDetailActivity d = ReqRun.next(a, RequirementDetailActivity.class);
        ReqRun.waitUntil(() -> ((RecyclerView) d.findViewById(R.id.arl_rv)).getAdapter().getItemCount() == 6);
        ReqRun.row(d.findViewById(R.id.arl_rv), 5);
        List<String> t = AppRun.texts(d.getWindow().getDecorView());
        assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("需求详情", "西溪湿地游", "2024-06-17 09:30:00", "西溪湿地",
                "3", "带孩子看湿地", "执行昵称：执行小张", "方案1:方案1：湿地北线", "轻松路线，含午餐")));
    }

    /** Recreated (a rotation), the list keeps each tab's own filter: the waiting tab shows the two status-4 rows. */
    @Test
    public void recreatedTabsKeepTheirFilter() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        // The controller is built here from the intent the main screen started, so the test can
        // call recreate on it.
        ActivityController<RequirementListActivity> c = Robolectric.buildActivity(RequirementListActivity.class,
                Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup();
        // After recreation, tab 1 must still filter to the two status-4 rows instead of showing
        // all seven.
        c.recreate();
        RequirementListFragment waiting = tab(c.get(), 1);
        ReqRun.waitUntil(() -> list(waiting).getAdapter().getItemCount() == 2);
    }

    /** Leaving the list while its requests are under way cancels them: no late answer reaches the closed tabs. */
    @Test
    public void leavingCancelsPendingRequests() throws Exception {
        // With no requirements, the tab's refresh has no rows to show.
        Backend.state().requirements.clear();
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The tab is opened, its refresh observed and the screens closed while this thread holds
        // the Backend class monitor.
        synchronized (Backend.class) {
            RequirementListFragment all = tab(ReqRun.next(main, RequirementListActivity.class), 0);
            ReqRun.waitUntil(() -> all.frl_srl.isRefreshing());
            ReqRun.closeAll();
        }
        // Passes only when OkGo's dispatcher has no running or queued calls left.
        ReqRun.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
    }
}
