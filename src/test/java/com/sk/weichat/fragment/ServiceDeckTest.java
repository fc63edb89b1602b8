/*
 * Drives the service card deck on the main screen against Backend, signed in as 10006. It swipes
 * cards with synthetic touch events, follows a tapped card into ServiceInfoActivity, and goes from
 * there into a chat. setUp starts Backend and then signs in with its base URL, and tearDown stops
 * it. EditInfoTest and MyAccountTest reuse waitUntil through a static import.
 */
package com.sk.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.me.ServiceInfoActivity;
import com.sk.weichat.ui.message.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceDeckTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppRun.signIn("10006", Backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    /**
     * Each round advances the main looper's clock by 50 ms and sleeps 25 ms of real time, which
     * gives both posted UI work and replies from network threads a chance to run; after 200 rounds
     * (10 s looper time, about 5 s real) it stops and the assertion fails.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // A last idle runs tasks that are already due, so the final check also sees work posted
        // during the last round.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * One down, move, up gesture at y 100, moved dx pixels sideways over 100 ms; a negative dx
     * drags left. All three events share downTime t, as MotionEvent.obtain needs for one gesture.
     */
    private static void drag(View card, float dx) {
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx, 100, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 100, 0));
    }

    @Test
    public void deckSwipesOpensProfileAndChatsWithTheService() throws Exception {
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_service_btn).performClick();
        ViewGroup deck = main.findViewById(R.id.swipe_view);
        // The cards come from a network reply, so the deck has no children until that reply has
        // been handled.
        waitUntil(() -> deck.getChildCount() > 0);
        // The last child is taken as the top card, the one drawn over the others.
        View top = deck.getChildAt(deck.getChildCount() - 1);
        assertTrue(AppRun.texts(top).contains("客服小李"));

        // A 300-pixel drag to the left is expected to remove the top card and bring the next
        // seeded service to the top.
        drag(top, -300);
        top = deck.getChildAt(deck.getChildCount() - 1);
        assertTrue(AppRun.texts(top).toString(), AppRun.texts(top).contains("客服小陈"));

        // A zero-distance drag acts as a tap on the top card; the profile intent checked below
        // must carry userId 10013. The two right drags after it must bring the first card back
        // into the deck.
        drag(top, 0);
        drag(top, 300);
        drag(deck.getChildAt(deck.getChildCount() - 1), 300);
        waitUntil(() -> AppRun.texts(deck).contains("客服小李"));
        // getNextStartedActivity removes and returns the oldest intent not yet taken, here the one
        // started by the tap.
        Intent profile = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("10013", profile.getStringExtra("userId"));
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class, profile).setup().get();
        // mUserInfo is filled by the profile request, so the texts are read only after it has
        // arrived.
        waitUntil(() -> info.mUserInfo != null);
        List<String> texts = AppRun.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("客服小陈", "苏州市姑苏区", "大专", "摄影,徒步", "细心周到", "天蝎座", "2", "关于他")));

        // The chat button must start ChatActivity with a Friend whose user id is the profile's.
        info.findViewById(R.id.chatBt).performClick();
        Intent chat = Shadows.shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10013", ((Friend) chat.getSerializableExtra("friend")).getUserId());
    }
}
