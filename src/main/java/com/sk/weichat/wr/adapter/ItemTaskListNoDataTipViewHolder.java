/*
 * Shows an empty-list tip: the views are looked up once, and each bind writes the first entry of
 * the item's texts_loc into the single text view.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemTaskListNoDataTipViewHolder extends MyViewHolder {
    private FrameLayout itlndt_root_fl;
    private TextView itlndt_tv;

    public ItemTaskListNoDataTipViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        itlndt_root_fl = itemView.findViewById(R.id.itlndt_root_fl);
        itlndt_tv = itemView.findViewById(R.id.itlndt_tv);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        // texts_loc starts as ten empty strings, so an item that never set index 0 shows blank
        // text.
        itlndt_tv.setText(option.texts_loc[0]);
    }
}
