/*
 * Robolectric tests of the launcher screen: each signs a seeded user in through AppRun, launches
 * the app, and checks which texts its window shows for that user.
 */
package com.sk.weichat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherShowsSignedInUserAndEntries() throws Exception {
        // This test starts no Backend; the base URL given is port 1 on the local host.
        AppRun.signIn("10012", "http://127.0.0.1:1/");
        Activity activity = AppRun.launch();
        assertTrue(activity instanceof MainActivity);
        // texts gathers the text shown anywhere under the decor view, and passing texts.toString()
        // as the message prints all of it when an assertion fails.
        List<String> texts = AppRun.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("客服小李 (12)"));
        assertTrue(texts.toString(), texts.contains("任务"));
        assertTrue(texts.toString(), texts.contains("需求列表"));
    }

    @Test
    public void customerGetsNoRequirementList() throws Exception {
        // The entry the first test finds for 10012 must be absent for user 10006.
        AppRun.signIn("10006", "http://127.0.0.1:1/");
        List<String> texts = AppRun.texts(AppRun.launch().getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("需求列表"));
    }
}
