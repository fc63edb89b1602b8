/*
 * Binds a requirement's feedback card in the detail screen: executor nickname, feedback time,
 * title, and a nested, non-scrolling list of the requirement's schemes. initView builds that
 * nested RecyclerView once over mDatas, so setData only has to refill mDatas and notify mAdapter.
 * Each scheme becomes a LocalOption of type ITEM_需求详情_方案_单项 that carries a clone of the
 * SchemeBean. After every bind, even one with a null bean, the nickname row is hidden or shown
 * from the signed-in user's app role.
 */
package com.sk.weichat.wr.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.SchemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求详情里面的方案
 */
public class ItemReqDetailSchemeViewHolder extends MyViewHolder {
    private Context context;
    /**
     * Rows for the nested scheme list. mAdapter is built over this list, and setData clears and
     * refills it on each bind before notifying the adapter.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<>();//数据集合
    private LinearLayoutManager linearLayoutManager;//线性布局管理器
    private MyTextListRecyclerAdapter mAdapter;

    private LinearLayout irds_root_ll;
    private TextView irds_zhixing_nickname_tv;
    private TextView irds_time_tv;
    private TextView irds_scheme_title_tv;
    private RecyclerView irds_rv;

    public ItemReqDetailSchemeViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        irds_root_ll = itemView.findViewById(R.id.irds_root_ll);
        irds_zhixing_nickname_tv = itemView.findViewById(R.id.irds_zhixing_nickname_tv);
        irds_time_tv = itemView.findViewById(R.id.irds_time_tv);
        irds_scheme_title_tv = itemView.findViewById(R.id.irds_scheme_title_tv);

        irds_rv = itemView.findViewById(R.id.irds_rv);
        // 创建线性布局管理器；第三个参数控制列表是否反转显示,这里是不反转；禁止纵向滚动
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            @Override
            public boolean canScrollVertically() {
                // Returning false stops the nested list from scrolling on its own, so vertical
                // drags are left to the list that holds this card.
                return false;
            }
        };
        irds_rv.setLayoutManager(linearLayoutManager);
        mAdapter = new MyTextListRecyclerAdapter(context, mDatas);
        irds_rv.setAdapter(mAdapter);
        irds_rv.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        // A null bean skips the text and list refresh and leaves the previous bind's texts and
        // rows, but the role check below still runs.
        RequirementBean data = (RequirementBean) option.obj0;
        if (null != data) {
            irds_zhixing_nickname_tv.setText(context.getString(R.string.zhi_xing_ni_cheng_mao_hao) + data.getZhixingCsNickname());
            irds_time_tv.setText(context.getString(R.string.fan_kui_shi_jian_mao_hao) + data.getActTime());
            irds_scheme_title_tv.setText(data.getTitle());

            // Scheme rows are built again on every bind: the rows of the requirement this holder
            // showed before are cleared first, so only this requirement's schemes are listed.
            mDatas.clear();
            // This is always true right after clear(), so the scheme rows are rebuilt on every
            // bind.
            if (mDatas.size() <= 0) {
                List<SchemeBean> schemeList = data.getSchemeResponseList();
                for (int n = 0; n < schemeList.size(); n++) {
                    SchemeBean scheme = schemeList.get(n);
                    LocalOption opt = new LocalOption();
                    opt.itemType_loc = StaItem.ITEM_需求详情_方案_单项;
                    // index_loc is the row's position as a string: the first scheme gets "0", the
                    // second "1", and so on.
                    opt.index_loc = mDatas.size() + "";
                    opt.obj0 = scheme.clone();
                    mDatas.add(opt);
                }
                if (null != mAdapter) {
                    // notifyDataSetChanged is used because every row was replaced, not just some.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        //角色6不显示执行客服昵称,其他角色显示
        if (CoreManager.getSelf(context).getAppRole() == StaInfo.ROLE_USER_TASK_客户) {
            irds_zhixing_nickname_tv.setVisibility(View.GONE);
        } else {
            irds_zhixing_nickname_tv.setVisibility(View.VISIBLE);
        }
    }
}
