package com.sk.weichat.wr.adapter;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.sk.weichat.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTextListRecyclerAdapterTest {
    @Test
    public void everyRowTypeInflatesAndBinds() {
        AppRun.signIn("10012", "http://127.0.0.1:1/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] types = {100, 110, 120, 121, 122, 140, 300, 310, 320, 330, 340, 350, 360, 370, 380, 390, 400, 410, 420, 430,
                500, 510, 520, 530, 540, 600, 610, 620, 630, 640, 700, 710};
        List<LocalOption> rows = new ArrayList<>();
        for (int type : types) {
            LocalOption o = new LocalOption();
            o.itemType_loc = type;
            rows.add(o);
        }
        MyTextListRecyclerAdapter adapter = new MyTextListRecyclerAdapter(activity, rows);
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < types.length; i++) {
            MyViewHolder holder = adapter.onCreateViewHolder(parent, types[i]);
            assertNotNull("type " + types[i], holder);
            adapter.onBindViewHolder(holder, i);
        }
    }
}
