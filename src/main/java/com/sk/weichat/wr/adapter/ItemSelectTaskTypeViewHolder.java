/*
 * A generic single-line row for choosing a task type: the views are looked up once in the
 * constructor, and each bind shows the keyword of the TaskTypeBean held in obj0.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.wr.net.bean.TaskTypeBean;

/**
 * 类似条目：全民接单/备餐/配送的任务类型
 * 通用的一个。
 */
public class ItemSelectTaskTypeViewHolder extends MyViewHolder {
    private RelativeLayout istt_root_rl;
    private TextView istt_title_tv;

    public ItemSelectTaskTypeViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        istt_root_rl = itemView.findViewById(R.id.istt_root_rl);
        istt_title_tv = itemView.findViewById(R.id.istt_title_tv);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        // The null check comes before the cast, and with no bean the title keeps the text from the
        // previous bind.
        if (null != option.obj0) {
            TaskTypeBean data = (TaskTypeBean) option.obj0;
            istt_title_tv.setText(data.getKeyword());
        }
    }
}
