/*
 * Full-screen pager over the picture paths in the "images" extra: the adapter makes one ImageView
 * per page, Glide fills it from the path, and a tap on any page ends the activity. A missing list
 * gives zero pages.
 */
package com.sk.weichat.ui.tool;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Pages through the pictures in "images", starting at "position"; a tap closes it. */
public class MultiImagePreviewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            // Each call builds a new view, and the returned view is also the page key that
            // isViewFromObject compares and destroyItem removes.
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(MultiImagePreviewActivity.this);
                iv.setOnClickListener(v -> finish());
                Glide.with(MultiImagePreviewActivity.this).load(images.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        // Set after the adapter so the pager knows its page count; ViewPager clamps the position
        // to the pages it has, and it defaults to the first picture.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
