/*
 * Binds a one-line display row with a title, content text and a right arrow. texts_loc[0] is the
 * title, [1] is the content, and [2] is the hint shown while the content is empty. The item type
 * chooses whether the bottom divider shows.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemPublishTaskOneLineCanClickViewHolder extends MyViewHolder {
    private RelativeLayout iptolcc_root_rl;
    private TextView iptolcc_title_tv;
    private TextView iptolcc_content_tv;
    private ImageView iptolcc_right_arrow_iv;
    private View iptolcc_bottom_line_v;

    public ItemPublishTaskOneLineCanClickViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptolcc_root_rl = (RelativeLayout) view.findViewById(R.id.iptolcc_root_rl);
        iptolcc_title_tv = (TextView) view.findViewById(R.id.iptolcc_title_tv);
        iptolcc_content_tv = (TextView) view.findViewById(R.id.iptolcc_content_tv);
        iptolcc_right_arrow_iv = (ImageView) view.findViewById(R.id.iptolcc_right_arrow_iv);
        iptolcc_bottom_line_v = view.findViewById(R.id.iptolcc_bottom_line_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);

        iptolcc_title_tv.setText(data.texts_loc[0]);
        iptolcc_content_tv.setText(data.texts_loc[1]);
        iptolcc_content_tv.setHint(data.texts_loc[2]);

        // The two with-line types show the divider and the one no-line type hides it. Any other
        // type leaves the visibility from the layout or the previous bind. The arrow is never
        // changed here.
        switch (data.itemType_loc) {
            case StaItem.ITEM_发布任务_单行_可点击_有底线:
            case StaItem.ITEM_发布需求_单行_可点击_有底线:
                iptolcc_bottom_line_v.setVisibility(View.VISIBLE);
                break;
            case StaItem.ITEM_发布任务_单行_可点击_无线:
                iptolcc_bottom_line_v.setVisibility(View.GONE);
                break;
        }
    }
}
