/*
 * Tests the account screen opened from the main screen as 10012, against Backend. Each of the four
 * pager tabs must list ten records and load more, and event 1001 must fill the screen's finance
 * data. A page left before its reply came must ask again when shown. An answer without data must
 * still end the refresh and load-more spinners.
 */
package com.sk.weichat.ui.me;

import static com.sk.weichat.fragment.ServiceDeckTest.waitUntil;
import static com.sk.weichat.fragment.TaskFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.adapter.PageAdapter;
import com.sk.weichat.bean.EventMessage;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {
    @Before
    public void setUp() {
        Backend.start();
        AppRun.signIn("10012", Backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    @Test
    public void eachOfTheFourTabsListsAndLoadsMore() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_account_btn).performClick();
        Activity account = Robolectric.buildActivity(MyAccountActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = account.findViewById(R.id.vp_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Expected totals after one load more per tab: 12 for the first, 11 for each of the
        // others, each having listed 10 first.
        int[] all = {12, 11, 11, 11};
        for (int i = 0; i < 4; i++) {
            // False switches pages without animation.
            pager.setCurrentItem(i, false);
            View page = ((PageAdapter) pager.getAdapter()).getItem(i).getView();
            ListView list = page.findViewById(R.id.tv_list);
            // After the first 10 rows, autoLoadMore's result is not checked; the wait below proves
            // the extra rows arrived.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            ((RefreshLayout) page.findViewById(R.id.sr_refreshLayout)).autoLoadMore();
            // Copied into a local that is effectively final, since the lambda cannot capture the
            // loop counter i.
            int n = all[i];
            waitUntil(() -> list.getAdapter().getCount() == n);
        }
        List<String> texts = AppRun.texts(account.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("提现记录", "提现到微信", "100.00", "提现成功", "审核中", "提现失败")));

        // EventBus delivers event 1001 to the screen, and financeBean becoming non-null shows the
        // screen fetched its finance data.
        EventBus.getDefault().post(new EventMessage(1001));
        waitUntil(() -> ((MyAccountActivity) account).financeBean != null);
    }

    /** The backend is held (its lock) while the user pages on, so the first two pages' lists answer late. */
    @Test
    public void aPageLeftBeforeItsListCameAsksAgainWhenShown() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_account_btn).performClick();
        ViewPager pager;
        // While the lock is held no list request can be answered; after the jump to tab 3, page
        // 0's fragment has no view while its request is still unanswered.
        synchronized (Backend.class) {
            Activity account = Robolectric.buildActivity(MyAccountActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
            pager = account.findViewById(R.id.vp_viewpager);
            pager.setCurrentItem(3, false);
            assertNull(((PageAdapter) pager.getAdapter()).getItem(0).getView());
        }
        // Once the lock is released, settle lets the held replies arrive and be handled.
        settle();
        pager.setCurrentItem(0, false);
        ListView list = ((PageAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.tv_list);
        // Shown again, page 0 must request its list anew and fill 10 rows.
        waitUntil(() -> list.getCount() == 10);
    }

    /** An expired token: the server answers without data, and the spinners still end. */
    @Test
    public void aReplyWithoutDataEndsRefreshAndLoadMore() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_account_btn).performClick();
        Activity account = Robolectric.buildActivity(MyAccountActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = account.findViewById(R.id.vp_viewpager);
        // Only tabs 2 and 3 are checked here, each on its own with the token set and then
        // restored.
        for (int i = 2; i < 4; i++) {
            // Settling first ensures the previous tab's requests are finished before the switch.
            settle();
            pager.setCurrentItem(i, false);
            View page = ((PageAdapter) pager.getAdapter()).getItem(i).getView();
            ListView list = page.findViewById(R.id.tv_list);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            // Replacing the stored token makes the following refresh and load more get replies
            // without data.
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), CoreManager.KEY_ACCESS_TOKEN, "expired");
            SmartRefreshLayout layout = page.findViewById(R.id.sr_refreshLayout);
            layout.autoRefresh();
            waitUntil(() -> !layout.isRefreshing());
            layout.autoLoadMore();
            waitUntil(() -> !layout.isLoading());
            // The first 10 rows stay, because the empty replies neither clear nor extend the list.
            assertEquals(10, list.getAdapter().getCount());
            // Restored before the next tab, whose first load must succeed with 10012's token.
            PreferenceUtils.putString(RuntimeEnvironment.getApplication(), CoreManager.KEY_ACCESS_TOKEN, "token-10012");
        }
    }
}
