/*
 * Intent aimed at the album screen. Its setters store extras, and two of them use the keys the
 * screen reads for the selection model and the maximum count.
 */
package com.sk.weichat.view.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.view.photopicker.PhotoPickerActivity;
import com.sk.weichat.view.photopicker.SelectModel;

import java.util.ArrayList;

/** Starts the album screen; it answers "select_result" (paths) and "select_result_Original". */
public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        // Stored as the enum name, which the activity compares against MULTI.name().
        putExtra(PhotoPickerActivity.EXTRA_MODEL, model.name());
    }

    public void setShowCarema(boolean show) {
        putExtra("show_camera", show);
    }

    public void setMaxTotal(int total) {
        // Only applies in MULTI mode; single mode always forces a maximum of 1.
        putExtra(PhotoPickerActivity.EXTRA_MAX, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra("default_list", paths);
    }
}
