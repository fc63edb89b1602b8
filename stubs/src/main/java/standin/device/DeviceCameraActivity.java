// Stand-in for the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE) and the system crop screen
// ("com.android.camera.action.CROP"): a shot is a plain placeholder JPEG, a crop scales the given
// picture to the asked size. Both are written to the EXTRA_OUTPUT file and answer RESULT_OK.
package standin.device;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DeviceCameraActivity extends Activity {
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    public static File shoot(File out) {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3F8FD2);
        return write(b, out);
    }

    public static File crop(String in, File out, int w, int h) {
        Bitmap src = in == null ? null : BitmapFactory.decodeFile(in);
        if (src == null) return shoot(out);
        return write(Bitmap.createScaledBitmap(src, w, h, true), out);
    }

    private static File write(Bitmap b, File out) {
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean crop = ACTION_CROP.equals(getIntent().getAction());
        Button shutter = new Button(this);
        shutter.setText(crop ? "裁剪" : "拍照");
        shutter.setOnClickListener(v -> {
            Uri out = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out == null) {
                setResult(RESULT_CANCELED);
            } else {
                File f = new File(out.getPath());
                if (crop) {
                    Uri in = getIntent().getData();
                    crop(in == null ? null : in.getPath(), f, getIntent().getIntExtra("outputX", 300), getIntent().getIntExtra("outputY", 300));
                } else {
                    shoot(f);
                }
                setResult(RESULT_OK);
            }
            finish();
        });
        setContentView(shutter);
    }
}
