package com.sk.weichat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.PreferenceUtils;

import com.lzy.okgo.OkGo;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.backend.Backend;

/**
 * Test support: signs a seeded user in through the app's settings and starts the launcher screen.
 */
public final class AppRun {
    /** id, nick name, role of the users seeded in the backend stand-in. */
    public static final String[][] USERS = {
            {"10006", "客户小王", "6"}, {"10012", "客服小李", "12"}, {"10018", "执行小张", "18"}, {"10019", "执行小赵", "18"}};

    private AppRun() {
    }

    public static void signIn(String userId, String backendUrl) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Android always sets the native library folder (Fresco's SoLoader reads it); Robolectric leaves it null.
        ctx.getApplicationInfo().nativeLibraryDir = ctx.getApplicationInfo().dataDir + "/lib";
        for (String[] u : USERS) {
            if (u[0].equals(userId)) {
                PreferenceUtils.putString(ctx, CoreManager.KEY_BACKEND_URL, backendUrl);
                PreferenceUtils.putString(ctx, CoreManager.KEY_USER_ID, u[0]);
                PreferenceUtils.putString(ctx, CoreManager.KEY_NICK_NAME, u[1]);
                PreferenceUtils.putInt(ctx, CoreManager.KEY_APP_ROLE, Integer.parseInt(u[2]));
                PreferenceUtils.putString(ctx, CoreManager.KEY_ACCESS_TOKEN, "token-" + u[0]);
                return;
            }
        }
        throw new IllegalArgumentException(userId);
    }

    public static String userOfRole(int role) {
        for (String[] u : USERS) {
            if (Integer.parseInt(u[2]) == role) {
                return u[0];
            }
        }
        throw new IllegalArgumentException("role " + role);
    }

    /**
     * Lets the requests in flight answer within the test that made them, then stops the backend stand-in, so that
     * no late answer reaches the next test.
     */
    public static void stopBackend() throws Exception {
        Field field = HttpUtils.class.getDeclaredField("CLIENT");
        field.setAccessible(true);
        Dispatcher[] dispatchers = {OkGo.getInstance().getOkHttpClient().dispatcher(), ((OkHttpClient) field.get(null)).dispatcher()};
        for (int quiet = 0, i = 0; quiet < 3 && i < 500; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Dispatcher d : dispatchers) {
                busy |= d.runningCallsCount() + d.queuedCallsCount() > 0;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(10);
        }
        Backend.stop();
    }

    /** Starts the activity that the manifest names as the launcher. */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws ClassNotFoundException {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible TextViews (buttons included) under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
