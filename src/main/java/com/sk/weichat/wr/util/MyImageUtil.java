package com.sk.weichat.wr.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyImageUtil {
    /**
     * Sends one Message whose obj is the list of saved local paths. Null or empty input sends an
     * empty list at once; otherwise paths arrive in load-completion order, not input order, once
     * every image has loaded or failed. An image that fails to load or to save adds no path.
     */
    public static void saveNetImgsToLocal(Context context, List<String> netImgPaths, Handler handler){
        final ArrayList<String> localImgPaths = new ArrayList<>();
        if (netImgPaths != null && netImgPaths.size() > 0) {
            // One-element array so the anonymous callback can bump a counter the method declares.
            final int[] num = {0};
            for (int i = 0; i < netImgPaths.size(); i++) {
                String imgPath = netImgPaths.get(i);
                Glide.with(context).load(imgPath).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Random UUID names keep concurrent saves from overwriting each other.
                        String saved = saveBitmap(resource,UUID.randomUUID().toString()+".jpg");
                        if (saved != null) {
                            localImgPaths.add(saved);
                        }
                        num[0]++;
                        //判断是否都加载完了
                        if(num[0]>=netImgPaths.size()){
                            Message message = Message.obtain();
                            message.obj = localImgPaths;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // A failed image still counts, so the handler hears once all are done.
                        num[0]++;
                        if(num[0]>=netImgPaths.size()){
                            Message message = Message.obtain();
                            message.obj = localImgPaths;
                            handler.sendMessage(message);
                        }
                    }
                });
            }
        } else {
            Message message = Message.obtain();
            message.obj = localImgPaths;
            handler.sendMessage(message);
        }
    }

    private static String saveBitmap(Bitmap bm, String fileName) {
        String tmpDir = "";
        try {
            tmpDir = Environment.getExternalStorageDirectory()
                    + "/Android/data/com.beanroot.msdy/" +
                    "tmpimages" + "/";
            File tmp = new File(tmpDir);
            if (!tmp.exists()) {
                tmp.mkdirs();
            }
            File img = new File(tmpDir, fileName);
            FileOutputStream fos = new FileOutputStream(img);
            // Quality 100 is the maximum JPEG quality.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Only a written file's path is returned; a failed write returned null above.
        return tmpDir + fileName;
    }
}
