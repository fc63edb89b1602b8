package com.sk.weichat.ui.task;

import static com.sk.weichat.fragment.ServiceDeckTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.video.EasyCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RankTaskTest {
    @Before
    public void setUp() {
        Backend.start();
        AppRun.signIn("10006", Backend.baseUrl());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    public static void chooseInLatestDialog(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(item), item, item);
    }

    @Test
    public void ratingWithPhotoUploadsPostsAndMovesTaskTo37() throws Exception {
        Activity main = AppRun.launch();
        RankTaskActivity.startActivity(main, "{\"id\":\"2005\",\"taskStatus\":\"24\",\"cServiceId\":\"10012\"}", 2);
        Intent start = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        RankTaskActivity rank = Robolectric.buildActivity(RankTaskActivity.class, start).setup().get();
        ((ViewGroup) rank.findViewById(R.id.Service_SatisfactionBr)).getChildAt(3).performClick();
        ((ViewGroup) rank.findViewById(R.id.accomplish_SatisfactionBr)).getChildAt(4).performClick();
        rank.evaluationEt.setText("准时送达");

        GridView grid = rank.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        chooseInLatestDialog(0);
        Intent camera = Shadows.shadowOf(rank).getNextStartedActivity();
        Activity cam = Robolectric.buildActivity(EasyCameraActivity.class, camera).setup().get();
        ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitUntil(() -> grid.getAdapter().getCount() == 2);

        rank.evaluationSubmitBt.performClick();
        waitUntil(rank::isFinishing);
        assertEquals(5100, Shadows.shadowOf(rank).getResultCode());
        JsonObject task = null;
        for (JsonObject t : Backend.state().tasks) if ("2005".equals(t.get("id").getAsString())) task = t;
        assertEquals("37", task.get("taskStatus").getAsString());
        JsonObject r = Backend.state().ranks.get(Backend.state().ranks.size() - 1);
        assertEquals("8", r.get("dayingScore").getAsString());
        assertEquals("10", r.get("taskScore").getAsString());
        assertEquals("准时送达", r.get("comment").getAsString());
        assertTrue(r.toString(), r.get("picLinks").getAsString().startsWith(Backend.baseUrl() + "files/"));
    }
}
