/*
 * Binds a section-title row of the task list: the title comes from obj0 as a String, and
 * isSelect_loc picks orange or dark grey text.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 任务列表标题tip
 */
public class ItemTaskListTitleViewHolder extends MyViewHolder {
    private RelativeLayout itlt_root_rl;
    private TextView itlt_title_tv;

    public ItemTaskListTitleViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        itlt_root_rl = itemView.findViewById(R.id.itlt_root_rl);
        itlt_title_tv = itemView.findViewById(R.id.itlt_title_tv);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        // A null obj0 leaves the previous title, but the colour below is still set from
        // isSelect_loc on every bind.
        if (null != option && null != option.obj0) {
            String title = (String) option.obj0;
            itlt_title_tv.setText(title);
        }
        if (option.isSelect_loc) {
            // Colours are ARGB ints with full alpha (ff), so the text is opaque.
            itlt_title_tv.setTextColor(0xfffe7b29);//橘色
        } else {
            itlt_title_tv.setTextColor(0xff1c1b1b);//深灰色
        }
    }
}
