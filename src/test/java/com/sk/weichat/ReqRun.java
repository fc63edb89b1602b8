package com.sk.weichat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.message.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test support for the requirement, scheme and publish screens: open, fill rows, hand results back. */
public final class ReqRun {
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
        return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
    }

    /** Builds the activity that {@code from} started last (for result or not). */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Hands the finished child's result to the parent that started it. */
    public static void back(Activity parent, Activity child) {
        ShadowActivity.IntentForResult r = Shadows.shadowOf(parent).getNextStartedActivityForResult();
        Shadows.shadowOf(parent).receiveResult(r.intent, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    public static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void type(RecyclerView rv, int pos, String text) {
        edit(row(rv, pos)).setText(text);
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Confirms the picker dialog shown last. */
    public static void pick() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("submit").performClick();
    }
}
