/*
 * Adapts Glide to the banner library's ImageLoader: each path object is turned into text with
 * String.valueOf and loaded with avatar_normal as placeholder.
 */
package com.sk.weichat.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.youth.banner.loader.ImageLoader;

/** Loads the banner's pictures with Glide. */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).placeholder(R.drawable.avatar_normal).into(imageView);
    }
}
