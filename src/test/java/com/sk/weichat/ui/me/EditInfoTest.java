/*
 * Tests the profile editor opened from the main screen as user 10012, against Backend. It covers
 * validation, saving, photo grid loading, refused saves, a profile that fails to load, and taking
 * a new avatar through DeviceCameraActivity. The tests read Backend.state() to see what the app
 * sent.
 */
package com.sk.weichat.ui.me;

import static com.sk.weichat.fragment.ServiceDeckTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.sk.weichat.AppRun;
import com.sk.weichat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.Backend;
import standin.device.DeviceCameraActivity;

@RunWith(RobolectricTestRunner.class)
public class EditInfoTest {
    private EditInfoActivity edit;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        AppRun.signIn("10012", Backend.baseUrl());
        Activity main = AppRun.launch();
        main.findViewById(R.id.main_edit_btn).performClick();
        edit = Robolectric.buildActivity(EditInfoActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        GridView grid = edit.findViewById(R.id.grid_view);
        // Waits until the nickname is filled and grid item 2 reports view type 0, as a loaded
        // photo does in photosShowWhenOneOfThemFailsToLoad; the save in the first test expects
        // three image URLs.
        waitUntil(() -> "客服小李".equals(edit.showNickNameEt.getText().toString()) && grid.getAdapter().getItemViewType(2) == 0);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.stopBackend();
    }

    /**
     * Returns the first row in Backend's users with id 10012, so a copy added at the front, as in
     * refusedSaveIsNotShownAsSuccess, is the one found.
     */
    private static JsonObject user() {
        for (JsonObject u : Backend.state().users) if ("10012".equals(u.get("userId").getAsString())) return u;
        return null;
    }

    @Test
    public void emptyFieldIsRefusedThenSavePostsTheProfile() throws Exception {
        // A single space is refused with the same toast as an empty address.
        edit.addressEt.setText(" ");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertEquals("所在地不能为空", ShadowToast.getTextOfLatestToast());

        edit.addressEt.setText("宁波市鄞州区");
        edit.serverConstellationEt.setText("白羊座");
        edit.findViewById(R.id.tv_title_right).performClick();
        // A save the server accepts finishes the screen with RESULT_OK.
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals("宁波市鄞州区", user().get("address").getAsString());
        assertEquals("白羊座", user().get("constellation").getAsString());
        // imgs is stored as comma-separated URLs; the last path segment of the first one must be a
        // key in Backend's files, which shows the photo was uploaded.
        String[] imgs = user().get("imgs").getAsString().split(",");
        assertEquals(3, imgs.length);
        assertTrue(imgs[0], Backend.state().files.containsKey(imgs[0].substring(imgs[0].lastIndexOf('/') + 1)));
        // A fresh editor, built without an intent, must show the saved address.
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        waitUntil(() -> "宁波市鄞州区".equals(again.addressEt.getText().toString()));
    }

    @Test
    public void photosShowWhenOneOfThemFailsToLoad() throws Exception {
        // One URL names a seeded file and one a name Backend has no file for; the first must load
        // as type 0 while the second keeps type 1.
        user().addProperty("imgs", Backend.baseUrl() + "files/seed-10012-1.png," + Backend.baseUrl() + "files/none.png");
        EditInfoActivity again = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        GridView grid = again.findViewById(R.id.grid_view);
        waitUntil(() -> grid.getAdapter().getItemViewType(0) == 0);
        assertEquals(1, grid.getAdapter().getItemViewType(1));
    }

    /** The server refuses the save: its message is shown and the screen stays open. */
    @Test
    public void refusedSaveIsNotShownAsSuccess() throws Exception {
        // A copy of this user with a different token goes ahead of the original in Backend's list;
        // the save must then be refused, with the server's message shown as a toast.
        JsonObject other = user().deepCopy();
        other.addProperty("token", "token-other");
        Backend.state().users.add(0, other);
        edit.addressEt.setText("宁波市鄞州区");
        edit.findViewById(R.id.tv_title_right).performClick();
        waitUntil(() -> "只能修改自己的资料".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** The profile does not load: birthday and sex taps do nothing (and crash nothing). */
    @Test
    public void unloadedProfileOpensNoEditor() throws Exception {
        // With the user's token changed in Backend, the new editor's profile request is expected
        // not to load.
        user().addProperty("token", "token-old");
        EditInfoActivity unloaded = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // The latest dialog, shown while loading, must be closed before the taps are made.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        unloaded.findViewById(R.id.birthday_select_rl).performClick();
        unloaded.findViewById(R.id.sex_select_rl).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds the camera activity on a copy of the app's request and clicks its first content
     * child. The original request is returned because receiveResult matches a result to the intent
     * that was started.
     */
    private Intent shoot(Intent request) {
        Activity cam = Robolectric.buildActivity(DeviceCameraActivity.class, new Intent(request)).setup().get();
        ((ViewGroup) cam.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return request;
    }

    @Test
    public void newAvatarIsTakenCroppedAndStored() throws Exception {
        // The avatar tap opens a chooser, and option 0 is expected to lead to the camera.
        edit.findViewById(R.id.avatar_img).performClick();
        com.sk.weichat.ui.task.RankTaskTest.chooseInLatestDialog(0);
        // Two requests in turn, each answered with RESULT_OK and no data: first the shot and then,
        // per the test name, the crop.
        Shadows.shadowOf(edit).receiveResult(shoot(Shadows.shadowOf(edit).getNextStartedActivity()), Activity.RESULT_OK, null);
        Shadows.shadowOf(edit).receiveResult(shoot(Shadows.shadowOf(edit).getNextStartedActivity()), Activity.RESULT_OK, null);
        // Done once Backend's record of the user points at the uploaded avatar file.
        waitUntil(() -> user().get("oAvatarUrl").getAsString().endsWith("files/avatar-10012.jpg"));
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.state().files.containsKey("avatar-10012.jpg"));
    }
}
