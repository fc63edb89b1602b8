/*
 * Opens the about screen from the main screen and checks its title, its app name with version, and
 * its company text; each of its two agreement links must start a WebViewActivity titled with that
 * agreement.
 */
package com.sk.weichat.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sk.weichat.AppRun;
import com.sk.weichat.R;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.DeviceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutShowsNameAndVersionAndOpensBothAgreements() throws Exception {
        AppRun.signIn("10006", "http://127.0.0.1:1/");
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_about_btn).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        List<String> texts = AppRun.texts(about.getWindow().getDecorView());
        // Expected as app_name, a space, then the version name that DeviceInfoUtil reads from the
        // package.
        String version = about.getString(R.string.app_name) + " " + DeviceInfoUtil.getVersionName(about);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("关于我们", version, "示例科技有限公司")));

        for (int id : new int[]{R.id.aab_agreement_tv, R.id.aab_privacy_policy_tv}) {
            about.findViewById(id).performClick();
            // Each click's intent is taken right after that click, so the loop always builds the
            // page that click started.
            Intent web = Shadows.shadowOf(about).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
            assertEquals(id == R.id.aab_agreement_tv ? "用户协议" : "隐私协议", page.getTitle().toString());
        }
    }
}
