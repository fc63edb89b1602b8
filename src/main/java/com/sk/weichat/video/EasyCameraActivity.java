/*
 * Shows a single shutter button. Each press saves a shot to a new file in the album folder, posts
 * that file's path on the default EventBus and closes the screen.
 */
package com.sk.weichat.video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.sk.weichat.view.photopicker.PhotoPickerActivity;

import java.io.File;

import de.greenrobot.event.EventBus;
import standin.device.DeviceCameraActivity;

/** Camera screen: a shot is saved to the album folder and its path posted as MessageEventGpuRankTask. */
public class EasyCameraActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setText("拍照");
        shutter.setOnClickListener(v -> {
            File f = DeviceCameraActivity.shoot(new File(PhotoPickerActivity.albumDir(this), "CAM_" + System.nanoTime() + ".jpg"));
            // The path goes out as an event, not as an activity result, so only EventBus
            // subscribers receive it.
            EventBus.getDefault().post(new MessageEventGpuRankTask(f.getPath()));
            finish();
        });
        setContentView(shutter);
    }
}
