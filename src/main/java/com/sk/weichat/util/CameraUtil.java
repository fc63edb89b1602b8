/*
 * Builds the intents for taking, picking and cropping a picture and starts each for a result, so
 * the answer arrives with the given request code. getOutputMediaFileUri gives a new file Uri in
 * the album folder that captureImage or cropImage can take as their output.
 */
package com.sk.weichat.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sk.weichat.view.photopicker.PhotoPickerActivity;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;

import java.io.File;

/** Camera, album and crop requests; each answers in the caller's onActivityResult. */
public class CameraUtil {
    /**
     * The nanosecond clock gives a new name per call, such as IMG_ followed by the clock value and
     * .jpg; only the Uri is made here, not the file.
     */
    public static Uri getOutputMediaFileUri(Context ctx, int type) {
        return Uri.fromFile(new File(PhotoPickerActivity.albumDir(ctx), "IMG_" + System.nanoTime() + ".jpg"));
    }

    public static void captureImage(Activity activity, Uri out, int requestCode) {
        // With EXTRA_OUTPUT the camera app writes the picture to out, so the caller reads that
        // file when the result arrives.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The album in single mode; the chosen picture comes back as the result's data Uri. */
    public static void pickImageSimple(Activity activity, int requestCode) {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setSelectModel(SelectModel.SINGLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity activity, Uri in, Uri out, int requestCode, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(in, "image/*")
                .putExtra("crop", "true").putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
                .putExtra("outputX", outputX).putExtra("outputY", outputY)
                .putExtra(MediaStore.EXTRA_OUTPUT, out);
        activity.startActivityForResult(intent, requestCode);
    }
}
