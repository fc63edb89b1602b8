/*
 * Binds one scheme row inside a requirement's detail card: obj0 is read as a SchemeBean, and its
 * order number and title go into the title view while its brief goes into the content view. Views
 * are looked up once in initView, which the constructor calls, so setData can run again on each
 * rebind.
 */
package com.sk.weichat.wr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.wr.net.bean.SchemeBean;

/**
 * scheme option
 */
public class ItemReqDetailSchemeOptionViewHolder extends MyViewHolder {
    private Context context;

    private LinearLayout irdso_root_ll;
    private TextView irdso_title_tv;
    private TextView irdso_content_tv;

    public ItemReqDetailSchemeOptionViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        irdso_root_ll = itemView.findViewById(R.id.irdso_root_ll);
        irdso_title_tv = itemView.findViewById(R.id.irdso_title_tv);
        irdso_content_tv = itemView.findViewById(R.id.irdso_content_tv);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        SchemeBean data = (SchemeBean) option.obj0;
        // A null bean skips both setText calls, so a reused row keeps the title and brief from its
        // previous bind.
        if (null != data) {
            irdso_title_tv.setText(context.getString(R.string.fang_an) + data.getOrderNumber() + ":" + data.getTitle());
            irdso_content_tv.setText(data.getBrief());
        }
    }
}
