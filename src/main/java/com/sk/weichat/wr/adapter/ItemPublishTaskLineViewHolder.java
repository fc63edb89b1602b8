/*
 * Binds a row that carries no data of its own: setData only runs the shared binding in
 * MyViewHolder, and the root layout is looked up but never changed.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.sk.weichat.R;

public class ItemPublishTaskLineViewHolder extends MyViewHolder {
    private RelativeLayout iptl_root_rl;

    public ItemPublishTaskLineViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptl_root_rl = (RelativeLayout) view.findViewById(R.id.iptl_root_rl);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
    }
}
