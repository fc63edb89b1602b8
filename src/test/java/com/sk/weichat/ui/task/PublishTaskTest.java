/*
 * Robolectric tests drive the task-publishing form against the local Backend while signed in as
 * user 10012. One test publishes a new task from a chat with customer 10006. The other opens task
 * 2001's detail and edits it. Both tests fill the form by row index in apt_rv, tap the publish
 * button and wait for the screen to finish with result 5060. They then read the saved task back
 * from Backend.state(). setUp starts the Backend before signing in, because the sign-in is given
 * Backend.baseUrl().
 */
package com.sk.weichat.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;
import com.sk.weichat.ui.message.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskTest {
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

    /** The service publishes a task for the customer of the chat: type, title, time, price, brief. */
    @Test
    public void serviceCreatesTaskAtStatus4() throws Exception {
        ChatActivity chat = ReqRun.chat("10006", "客户小王");
        chat.findViewById(R.id.chat_publish_task_btn).performClick();
        PublishTaskActivity2 p = ReqRun.next(chat, PublishTaskActivity2.class);
        RecyclerView rv = p.findViewById(R.id.apt_rv);
        // Row 2 must already show the chat contact's name before anything is typed.
        assertTrue(AppRun.texts(ReqRun.row(rv, 2)).contains("客户小王"));

        // Form rows used below, by index: 0 is type, 1 is title, 4 is time, 5 is price and 6 is
        // brief.
        ReqRun.row(rv, 0).performClick();
        SelectTaskTypeActivity s = ReqRun.next(p, SelectTaskTypeActivity.class);
        RecyclerView types = s.findViewById(R.id.astt_rv);
        // The type list is waited on until it holds four rows. Row 1 is the pick that later reads
        // back as type "2" with typeName 导游.
        ReqRun.waitUntil(() -> types.getAdapter().getItemCount() == 4);
        ReqRun.row(types, 1).performClick();
        ReqRun.back(p, s);

        ReqRun.type(rv, 1, "西湖导游");
        ReqRun.tap(p.findViewById(R.id.apt_bottom_publish_btn_tv));
        // With type and title set but no time picked, publishing is refused with this toast before
        // the price is looked at.
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        ReqRun.row(rv, 4).performClick();
        ReqRun.pick();
        // "12.345" is refused with 金额格式不正确 below, while "300.5" is accepted afterwards. Only the
        // price changes between the two attempts.
        ReqRun.type(rv, 5, "12.345");
        ReqRun.type(rv, 6, "全天讲解");
        ReqRun.tap(p.findViewById(R.id.apt_bottom_publish_btn_tv));
        assertEquals("金额格式不正确", ShadowToast.getTextOfLatestToast());

        ReqRun.type(rv, 5, "300.5");
        ReqRun.tap(p.findViewById(R.id.apt_bottom_publish_btn_tv));
        ReqRun.waitUntil(p::isFinishing);
        // 5060 is the result code a successful publish finishes with.
        assertEquals(5060, Shadows.shadowOf(p).getResultCode());
        JsonObject t = Backend.state().tasks.get(0);
        assertEquals("4", t.get("taskStatus").getAsString());
        assertEquals("导游", t.get("typeName").getAsString());
        assertEquals("2", t.get("type").getAsString());
        // Five fields are joined with "|" so one assertion checks them all. userId is the chat
        // partner 10006 and cServiceId is the signed-in 10012.
        assertEquals("西湖导游|300.5|全天讲解|10006|10012", t.get("title").getAsString() + "|" + t.get("price").getAsString()
                + "|" + t.get("brief").getAsString() + "|" + t.get("userId").getAsString() + "|" + t.get("cServiceId").getAsString());
        // Only the length of actTime is checked, which must be 16 characters, not its value.
        assertEquals(16, t.get("actTime").getAsString().length());
    }

    /** The service edits a status-4 task from its detail's 编辑: the stand-in's task changes. */
    @Test
    public void serviceEditsStatus4Task() throws Exception {
        ChatActivity chat = ReqRun.chat("10006", "客户小王");
        TaskInfoActivity.startActivity(chat, "2001", 1);
        TaskInfoActivity info = ReqRun.next(chat, TaskInfoActivity.class);
        TextView edit = info.findViewById(R.id.task_ensureBt);
        // Both conditions must hold before tapping: the button must read 编辑 and the latest dialog
        // must be closed.
        ReqRun.waitUntil(() -> "编辑".contentEquals(edit.getText()) && !ShadowDialog.getLatestDialog().isShowing());
        ReqRun.tap(edit);
        PublishTaskActivity2 p = ReqRun.next(info, PublishTaskActivity2.class);
        RecyclerView rv = p.findViewById(R.id.apt_rv);
        // In edit mode, the window shows the edit title 修改任务, the confirm text 确认修改 and the task's
        // existing title.
        assertTrue(AppRun.texts(p.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("修改任务", "确认修改", "西湖一日游导览")));
        ReqRun.type(rv, 1, "西湖一日游（改）");
        ReqRun.type(rv, 5, "88");
        ReqRun.tap(p.findViewById(R.id.apt_bottom_publish_btn_tv));
        ReqRun.waitUntil(p::isFinishing);
        assertEquals("修改任务成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5060, Shadows.shadowOf(p).getResultCode());
        // The last task in the list is read here, whereas the publish test reads the first.
        JsonObject t = Backend.state().tasks.get(Backend.state().tasks.size() - 1);
        // The status is still 4 after the edit, so editing does not move the task to another
        // status.
        assertEquals("西湖一日游（改）|88|4", t.get("title").getAsString() + "|" + t.get("price").getAsString() + "|" + t.get("taskStatus").getAsString());
    }
}
