/*
 * Robolectric tests of the requirement form, run as the service 10012 against Backend, which setUp
 * starts and tearDown stops. One test creates a requirement from a customer chat, checks the
 * backend record, and checks that the executor 10018 sees the new requirement in the waiting tab.
 * The other opens an existing requirement with a long press and saves a changed title. pickType
 * opens the type chooser from the form's first row, waits for its four types and returns to the
 * form with the chosen one. Form rows are addressed by index through ReqRun.
 */
package com.sk.weichat.ui.requirement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.task.SelectTaskTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewOrModifyRequirementTest {
    @Before
    public void setUp() {
        Backend.start();
        AppRun.signIn("10012", Backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens the test opened, then stops the backend.
        ReqRun.closeAll();
        AppRun.stopBackend();
    }

    static void pickType(Activity form, RecyclerView rv, int typeRow) throws Exception {
        // Row 0 of the form is the type field; clicking it starts SelectTaskTypeActivity, which
        // ReqRun.next brings up.
        ReqRun.row(rv, 0).performClick();
        SelectTaskTypeActivity s = ReqRun.next(form, SelectTaskTypeActivity.class);
        RecyclerView types = s.findViewById(R.id.astt_rv);
        // The type list fills after loading, so the click on typeRow waits until all four rows
        // exist.
        ReqRun.waitUntil(() -> types.getAdapter().getItemCount() == 4);
        ReqRun.row(types, typeRow).performClick();
        ReqRun.back(form, s);
    }

    /** The service creates a requirement for the customer of the chat; the list refreshes and the executors see it. */
    @Test
    public void serviceCreatesRequirementFromChat() throws Exception {
        ChatActivity chat = ReqRun.chat("10006", "客户小王");
        chat.findViewById(R.id.chat_requirement_list_btn).performClick();
        RequirementListActivity list = ReqRun.next(chat, RequirementListActivity.class);
        RequirementListFragment all = RequirementListTest.tab(list, 0);
        // The backend starts with seven requirements, all shown in tab 0.
        ReqRun.waitUntil(() -> RequirementListTest.list(all).getAdapter().getItemCount() == 7);
        list.findViewById(R.id.tv_title_right).performClick();
        NewOrModifyRequirementActivity form = ReqRun.next(list, NewOrModifyRequirementActivity.class);
        RecyclerView rv = form.findViewById(R.id.anomr_rv);
        // The type picked at row 3 is the one later stored with type 4 and typeName "门票".
        pickType(form, rv, 3);
        ReqRun.type(rv, 1, "雷峰塔夜游");
        // Publishing before a time is set is refused with the toast "请选择活动时间"; row 2 then opens
        // the time picker, which ReqRun.pick accepts.
        ReqRun.tap(form.findViewById(R.id.anomr_bottom_publish_btn_tv));
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
        ReqRun.row(rv, 2).performClick();
        ReqRun.pick();
        ReqRun.type(rv, 3, "雷峰塔");
        // Rows 3, 4 and 5 take the address, the person count and the description.
        ReqRun.type(rv, 4, "5");
        ReqRun.type(rv, 5, "夜景和讲解");
        ReqRun.tap(form.findViewById(R.id.anomr_bottom_publish_btn_tv));
        ReqRun.waitUntil(form::isFinishing);
        ReqRun.back(list, form);
        RequirementListFragment waiting = RequirementListTest.tab(list, 1);
        // Once the form finishes, tab 0 grows from 7 to 8 rows and the waiting tab lists the new
        // title.
        ReqRun.waitUntil(() -> RequirementListTest.list(all).getAdapter().getItemCount() == 8
                && RequirementListTest.shown(waiting).contains("标题：雷峰塔夜游"));
        // The new requirement is row 0 in the list and index 0 in the backend state, so it is
        // listed first.
        ReqRun.row(RequirementListTest.list(all), 0).performClick();
        RequirementDetailActivity d = ReqRun.next(list, RequirementDetailActivity.class);
        ReqRun.waitUntil(() -> AppRun.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("雷峰塔夜游", "雷峰塔", "5", "夜景和讲解")));
        JsonObject q = Backend.state().requirements.get(0);
        // The fields are joined with "|" so one assertion checks status 4, type name, type,
        // customer, service, person count and address together.
        assertEquals("4|门票|4|10006|10012|5|雷峰塔", q.get("reqStatus").getAsString() + "|" + q.get("typeName").getAsString() + "|"
                + q.get("type").getAsString() + "|" + q.get("userId").getAsString() + "|" + q.get("cServiceId").getAsString()
                + "|" + q.get("personNum").getAsString() + "|" + q.get("address").getAsString());

        // As the executor, the same requirement must appear in the waiting tab opened from the
        // main screen.
        AppRun.signIn("10018", Backend.baseUrl());
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        RequirementListActivity zx = ReqRun.next(main, RequirementListActivity.class);
        RequirementListFragment zxWaiting = RequirementListTest.tab(zx, 1);
        ReqRun.waitUntil(() -> RequirementListTest.shown(zxWaiting).contains("标题：雷峰塔夜游"));
    }

    /** A long press on the service's own status-4 requirement opens it for modifying; type and fields are saved. */
    @Test
    public void serviceModifiesStatus4Requirement() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_requirement_btn).performClick();
        RequirementListActivity list = ReqRun.next(main, RequirementListActivity.class);
        RequirementListFragment all = RequirementListTest.tab(list, 0);
        ReqRun.waitUntil(() -> RequirementListTest.list(all).getAdapter().getItemCount() == 7);
        // Row 1 of tab 0 is backend requirement 1, which has id 3002. A long press opens it in the
        // form prefilled for modifying: the header, type, title and the "确认修改" button.
        ReqRun.row(RequirementListTest.list(all), 1).performLongClick();
        NewOrModifyRequirementActivity form = ReqRun.next(list, NewOrModifyRequirementActivity.class);
        RecyclerView rv = form.findViewById(R.id.anomr_rv);
        assertTrue(AppRun.texts(form.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("修改需求", "订餐", "河坊街美食之旅", "确认修改")));
        ReqRun.type(rv, 1, "河坊街夜市");
        ReqRun.tap(form.findViewById(R.id.anomr_bottom_publish_btn_tv));
        ReqRun.waitUntil(form::isFinishing);
        JsonObject q = Backend.state().requirements.get(1);
        // After saving, the id stays 3002 and only the title changes; the type name and the
        // customer are unchanged.
        assertEquals("3002|河坊街夜市|订餐|1|10006", q.get("id").getAsString() + "|" + q.get("title").getAsString() + "|"
                + q.get("typeName").getAsString() + "|" + q.get("type").getAsString() + "|" + q.get("userId").getAsString());
    }
}
