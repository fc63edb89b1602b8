/*
 * Runs the app once without checks, for a person to look at: it renders the launcher's window into
 * a PNG and prints its texts, with the role chosen by a system property.
 */
package com.sk.weichat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.backend.Backend;

/**
 * The start: `mvn -q test -Dtest=StartApp -Drole=12` (or 6, 18). Starts the backend stand-in, signs in the
 * role's seeded user, launches the manifest's launcher, saves target/start-ROLE.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        String role = System.getProperty("role", "12");
        // A value that is empty or still starts with $ is treated like no value and falls back to
        // role 12; any other non-number makes parseInt throw.
        if (role.isEmpty() || role.startsWith("$")) {
            role = "12";
        }
        AppRun.signIn(AppRun.userOfRole(Integer.parseInt(role)), Backend.start());
        Activity activity = AppRun.launch();
        View root = activity.getWindow().getDecorView();
        // The decor view may report a width or height of 0, and createBitmap rejects a zero size,
        // so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + role + ".png");
        // The target directory must already exist, or FileOutputStream throws; try-with-resources
        // closes the stream even if compress fails.
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        for (String text : AppRun.texts(root)) {
            System.out.println(text);
        }
    }
}
