package com.sk.weichat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.MucChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

/** Test support for the requirement, scheme and publish screens: open, fill rows, hand results back. */
public final class ReqRun {
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final Map<Activity, Intent> STARTED = new HashMap<>();
    private ReqRun() {
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** A user's tap: some time after the last one, so NoDoubleClickListener lets it through. */
    public static void tap(View v) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
    }

    public static ChatActivity chat(String friendId, String nick) {
        Friend f = new Friend();
        f.setUserId(friendId);
        f.setNickName(nick);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("friend", f);
        return open(ChatActivity.class, i);
    }

    /** Clicks the main screen's chat entry with this text and opens the chat it starts. */
    public static ChatActivity chat(Activity main, String text) {
        ViewGroup chats = main.findViewById(R.id.main_chats_ll);
        for (int i = 0; i < chats.getChildCount(); i++) {
            if (AppRun.texts(chats.getChildAt(i)).contains(text)) {
                chats.getChildAt(i).performClick();
                Class<? extends ChatActivity> cls = text.equals("群聊") ? MucChatActivity.class : ChatActivity.class;
                return next(main, cls);
            }
        }
        throw new AssertionError(text + " not in " + AppRun.texts(chats));
    }

    /** Builds the activity that {@code from} started last (for result or not). */
    public static <T extends Activity> T next(Activity from, Class<? extends T> cls) {
        Intent i = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
        T child = open(cls, i);
        STARTED.put(child, i);
        return child;
    }

    private static <T extends Activity> T open(Class<? extends T> cls, Intent i) {
        ActivityController<? extends T> c = Robolectric.buildActivity(cls, i).setup();
        OPEN.add(c);
        return c.get();
    }

    /** Pauses and destroys the screens opened here (a user switch leaves none listening), and drops leftover EventBus subscribers. */
    public static void closeAll() throws Exception {
        for (ActivityController<?> c : OPEN) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException gone) {
                // opened under an earlier test's application
            }
        }
        OPEN.clear();
        STARTED.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** The view of the newest chat message. */
    public static View lastCard(ChatActivity c) {
        ListView list = c.mChatContentView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /** Hands the finished child's result to the parent that started it. */
    public static void back(Activity parent, Activity child) {
        Shadows.shadowOf(parent).receiveResult(STARTED.get(child), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Types the texts into the row's EditTexts, in order. */
    public static void type(RecyclerView rv, int pos, String... texts) {
        List<EditText> edits = new ArrayList<>();
        edits(row(rv, pos), edits);
        for (int i = 0; i < texts.length; i++) edits.get(i).setText(texts[i]);
    }

    private static void edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Confirms the picker dialog shown last. */
    public static void pick() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("submit").performClick();
    }
}
