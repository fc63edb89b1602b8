/*
 * Binds one row of the requirement list by reading obj0 as a RequirementBean and filling the
 * title, time and status texts. The holder is given no Context, so the localized label prefixes
 * come from each TextView's own context. StaInfo.getRequirementStateString turns the status code
 * into display text.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.wr.net.bean.RequirementBean;

/**
 * 需求列表的条目
 */
public class ItemRequirementListViewHolder extends MyViewHolder {
    private RelativeLayout irl_root_rl;
    private TextView irl_title_tv;
    private TextView irl_time_tv;
    private TextView irl_status_tv;

    public ItemRequirementListViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        irl_root_rl = itemView.findViewById(R.id.irl_root_rl);
        irl_title_tv = itemView.findViewById(R.id.irl_title_tv);
        irl_time_tv = itemView.findViewById(R.id.irl_time_tv);
        irl_status_tv = itemView.findViewById(R.id.irl_status_tv);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        RequirementBean data = (RequirementBean) option.obj0;
        // A null bean leaves the previous bind's three texts on the reused row.
        if (null != data) {
            irl_title_tv.setText(irl_title_tv.getContext().getString(R.string.biao_ti_mao_hao) + data.getTitle());
            // The time label is the localized prefix, then four spaces, then the act time.
            irl_time_tv.setText(irl_time_tv.getContext().getString(R.string.fu_kuan_shi_jian_mao) + "    " +data.getActTime());
            irl_status_tv.setText(StaInfo.getRequirementStateString(data.getReqStatus()));
        }
    }
}
