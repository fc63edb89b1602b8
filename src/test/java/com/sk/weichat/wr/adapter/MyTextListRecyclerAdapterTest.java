/*
 * Robolectric tests call MyTextListRecyclerAdapter's onCreateViewHolder and onBindViewHolder
 * directly, without a RecyclerView. One test creates and binds a holder for each listed row type
 * with no data set. The other binds the same holder twice to check that rows with less data
 * overwrite what an earlier bind showed. Both tests sign in with a base URL at port 1 on the local
 * host and start no Backend.
 */
package com.sk.weichat.wr.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.wr.net.bean.RequirementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyTextListRecyclerAdapterTest {
    @Test
    public void everyRowTypeInflatesAndBinds() {
        AppRun.signIn("10012", "http://127.0.0.1:1/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 32 row types are listed, and each row is given only its type, so obj0 stays unset.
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
            // Row i has itemType_loc equal to types[i], so every holder is bound to a row of its
            // own type. The test passes only if no type returns null or throws while binding an
            // empty row.
            MyViewHolder holder = adapter.onCreateViewHolder(parent, types[i]);
            assertNotNull("type " + types[i], holder);
            adapter.onBindViewHolder(holder, i);
        }
    }

    /**
     * Builds a row of the given type with the given bean in obj0.
     */
    private static LocalOption row(int type, Object bean) {
        LocalOption o = new LocalOption();
        o.itemType_loc = type;
        o.obj0 = bean;
        return o;
    }

    /** One holder bound to a row and then to the next, as a scrolled list rebinds it. */
    @Test
    public void aRowBoundAgainShowsOnlyItsOwnItem() {
        AppRun.signIn("10006", "http://127.0.0.1:1/");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<LocalOption> rows = Arrays.asList(
                row(630, gson.fromJson("{\"title\":\"西湖\",\"schemeResponseList\":[{\"id\":\"1\"},{\"id\":\"2\"}]}", RequirementBean.class)),
                row(630, gson.fromJson("{\"title\":\"灵隐\",\"schemeResponseList\":[{\"id\":\"3\"}]}", RequirementBean.class)),
                row(120, gson.fromJson("{\"title\":\"导览\",\"cServiceId\":\"10012\",\"cService\":{\"userNickName\":\"客服小李\"}}", TaskBean.class)),
                row(120, gson.fromJson("{\"title\":\"门票\"}", TaskBean.class)),
                row(122, gson.fromJson("{\"title\":\"包车\"}", TaskBean.class)));
        MyTextListRecyclerAdapter adapter = new MyTextListRecyclerAdapter(activity, rows);
        FrameLayout parent = new FrameLayout(activity);
        MyViewHolder scheme = adapter.onCreateViewHolder(parent, 630);
        adapter.onBindViewHolder(scheme, 0);
        adapter.onBindViewHolder(scheme, 1);
        // The first row holds two schemes and the second holds one. After the rebind the inner
        // list counts 1, not 2 and not 3, so nothing is left over from the first row.
        assertEquals(1, ((RecyclerView) scheme.itemView.findViewById(R.id.irds_rv)).getAdapter().getItemCount());
        MyViewHolder task = adapter.onCreateViewHolder(parent, 120);
        adapter.onBindViewHolder(task, 2);
        adapter.onBindViewHolder(task, 3);
        // The first task row sets a service nickname and the second has none, so the nickname view
        // must be empty again.
        assertEquals("", ((TextView) task.itemView.findViewById(R.id.itldc_nick_name_tv)).getText().toString());
        // A type-122 row with only a title set must bind without throwing.
        adapter.onBindViewHolder(adapter.onCreateViewHolder(parent, 122), 4);
    }
}
