/*
 * A Robolectric test follows customer 10006 from the task tab to rating a finished task, with two
 * scores, a comment and a photo, against the local Backend. Each screen is built by hand from the
 * intent its predecessor started, and results are handed back with receiveResult, so the steps
 * keep the order of the screen flow. First the photo's file is removed, so the submit fails with a
 * toast and no rating reaches the Backend. Then the file is restored, so the rating is stored, the
 * task moves to status 37 and the detail's button changes.
 */
package com.sk.weichat.ui.task;

import static com.sk.weichat.fragment.ServiceDeckTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ReqRun;
import com.sk.weichat.fragment.TaskFragmentTest;
import com.sk.weichat.video.EasyCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RankTaskTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    /**
     * Clicks the item at this index in the latest AlertDialog's list. The index is passed as
     * position and as id. getChildAt needs that item to be laid out already.
     */
    public static void chooseInLatestDialog(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
    }

    /** From the customer's task tab "待评价": the finished task's detail opens the rating. */
    @Test
    public void ratingWithPhotoUploadsPostsAndMovesTaskTo37() throws Exception {
        Activity main = TaskFragmentTest.openTaskTab("10006");
        TaskFragmentTest.clickTab(main, 4);
        RecyclerView rows = TaskFragmentTest.list(main);
        // Every visible row whose texts contain the title is clicked. Rows not yet created as
        // children are not searched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains("东站送站")) rows.getChildAt(i).performClick();
        }
        // The detail is built from the intent that the main screen started for a result.
        TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, Shadows.shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Button ensure = info.findViewById(R.id.task_ensureBt);
        // The button only reads 已完成，去评价 once the detail for the finished task has loaded, so
        // clicking earlier would not open the rating.
        waitUntil(() -> "已完成，去评价".equals(ensure.getText().toString()));
        ensure.performClick();
        ShadowActivity.IntentForResult start = Shadows.shadowOf(info).getNextStartedActivityForResult();
        // The fourth child of one satisfaction bar and the fifth of the other are picked. These
        // read back below as dayingScore 8 and taskScore 10.
        RankTaskActivity rank = Robolectric.buildActivity(RankTaskActivity.class, start.intent).setup().get();
        ((ViewGroup) rank.findViewById(R.id.Service_SatisfactionBr)).getChildAt(3).performClick();
        ((ViewGroup) rank.findViewById(R.id.accomplish_SatisfactionBr)).getChildAt(4).performClick();
        rank.evaluationEt.setText("准时送达");

        GridView grid = rank.findViewById(R.id.grid_view);
        // Grid cell 0 is tapped, and dialog item 0 starts the camera activity. After its capture
        // button is clicked, the grid holds two cells.
        grid.performItemClick(null, 0, 0);
        chooseInLatestDialog(0);
        Intent camera = Shadows.shadowOf(rank).getNextStartedActivity();
        Activity cam = Robolectric.buildActivity(EasyCameraActivity.class, camera).setup().get();
        ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 2);

        // The photo can't be read, so its upload fails: the user is told and no rating is sent.
        grid.performItemClick(null, 0, 0);
        chooseInLatestDialog(0);
        // Tapping the photo cell again starts an activity whose images extra holds the file path.
        // The bytes are kept so the file can be deleted and later written back.
        File photo = new File(Shadows.shadowOf(rank).getNextStartedActivity().getStringArrayListExtra("images").get(0));
        byte[] shot = Files.readAllBytes(photo.toPath());
        assertTrue(photo.delete());
        int ranks = Backend.state().ranks.size();
        rank.evaluationSubmitBt.performClick();
        waitUntil(() -> "网络异常，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The number of stored ranks is unchanged and the rating screen stays open, so a failed
        // upload sends nothing.
        assertEquals(ranks, Backend.state().ranks.size());
        assertFalse(rank.isFinishing());
        Files.write(photo.toPath(), shot);

        ReqRun.tap(rank.evaluationSubmitBt);
        waitUntil(rank::isFinishing);
        // 5100 is the code the rating screen finishes with. It is passed back to the detail the
        // way the system would deliver it.
        assertEquals(5100, Shadows.shadowOf(rank).getResultCode());
        Shadows.shadowOf(info).receiveResult(start.intent, 5100, Shadows.shadowOf(rank).getResultIntent());
        // After receiving 5100, the detail relabels its button to 已评价客服.
        waitUntil(() -> "已评价客服".equals(ensure.getText().toString()));
        JsonObject task = null;
        // task stays null if no task has id 2005, and the next line would then throw.
        for (JsonObject t : Backend.state().tasks) if ("2005".equals(t.get("id").getAsString())) task = t;
        assertEquals("37", task.get("taskStatus").getAsString());
        JsonObject r = Backend.state().ranks.get(Backend.state().ranks.size() - 1);
        assertEquals("8", r.get("dayingScore").getAsString());
        assertEquals("10", r.get("taskScore").getAsString());
        assertEquals("准时送达", r.get("comment").getAsString());
        // picLinks must start with the Backend's files/ address, so the restored photo was
        // uploaded before the rating was posted. The rating's JSON serves as the failure message.
        assertTrue(r.toString(), r.get("picLinks").getAsString().startsWith(Backend.baseUrl() + "files/"));
    }
}
