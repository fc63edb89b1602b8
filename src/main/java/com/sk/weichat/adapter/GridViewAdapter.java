/*
 * Feeds a photo grid from a list of photo paths or URLs shared with the caller. While fewer than
 * max photos are present, it adds one camera cell after them. The caller changes the list and then
 * notifies the adapter.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;

import java.util.ArrayList;

/** Photo grid: one cell a photo, then an add cell (view type 1) until max photos are there. */
public class GridViewAdapter extends BaseAdapter {
    private final ArrayList<String> photos;
    private final Context ctx;
    private final int max;

    public GridViewAdapter(ArrayList<String> photos, Context ctx, int max) {
        this.photos = photos;
        this.ctx = ctx;
        this.max = max;
    }

    public int getCount() {
        // With max 9, three photos give four cells: three photos and the add cell. Nine photos
        // give nine cells and no add cell.
        return Math.min(photos.size() + 1, max);
    }

    public Object getItem(int position) {
        // Returns the position, not the photo.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getItemViewType(int position) {
        return position < photos.size() ? 0 : 1;
    }

    public int getViewTypeCount() {
        return 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a fresh cell.
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_circle_add_more_item_temp, parent, false);
        ImageView iv = view.findViewById(R.id.iv);
        if (getItemViewType(position) == 0) {
            // Each photo is decoded at 150 by 150, and the error picture replaces any load that
            // fails.
            Glide.with(ctx).load(photos.get(position)).override(150, 150).error(R.drawable.pic_error).into(iv);
        } else {
            iv.setImageResource(R.mipmap.camera);
        }
        return view;
    }
}
