/*
 * Binds a one-line read-only row with the title in texts_loc[0], the content in texts_loc[1] and
 * the hint in texts_loc[2]; the item type decides whether the bottom divider shows.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemReqDetailOneLineNoCanClickViewHolder extends MyViewHolder {
    private RelativeLayout irdolncc_root_rl;
    private TextView irdolncc_title_tv;
    private TextView irdolncc_content_tv;
    private ImageView irdolncc_right_arrow_iv;
    private View irdolncc_bottom_line_v;

    public ItemReqDetailOneLineNoCanClickViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        irdolncc_root_rl = (RelativeLayout) view.findViewById(R.id.irdolncc_root_rl);
        irdolncc_title_tv = (TextView) view.findViewById(R.id.irdolncc_title_tv);
        irdolncc_content_tv = (TextView) view.findViewById(R.id.irdolncc_content_tv);
        irdolncc_right_arrow_iv = (ImageView) view.findViewById(R.id.irdolncc_right_arrow_iv);
        irdolncc_bottom_line_v = view.findViewById(R.id.irdolncc_bottom_line_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
        irdolncc_title_tv.setText(data.texts_loc[0]);
        // The hint shows only while the content text is empty, for example when texts_loc[1] is
        // "".
        irdolncc_content_tv.setText(data.texts_loc[1]);
        irdolncc_content_tv.setHint(data.texts_loc[2]);

        // Both handled types hide the right arrow and differ only in the divider, which is visible
        // for the with-line type and gone for the no-line one. Other types leave both as they
        // were.
        switch (data.itemType_loc) {
            case StaItem.ITEM_需求详情_单行_不可点击_有底线:
                irdolncc_bottom_line_v.setVisibility(View.VISIBLE);
                irdolncc_right_arrow_iv.setVisibility(View.GONE);
                break;
            case StaItem.ITEM_需求详情_单行_不可点击_无线:
                irdolncc_bottom_line_v.setVisibility(View.GONE);
                irdolncc_right_arrow_iv.setVisibility(View.GONE);
                break;
        }
    }
}
