/*
 * Binds a multi-line read-only row: texts_loc[1] fills the content text with texts_loc[2] as its
 * hint, and the item type decides whether the top and bottom lines show.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemReqDetailManyLineNoCanClickViewHolder extends MyViewHolder {
    private LinearLayout irdmlncc_root_ll;
    private TextView irdmlncc_content_tv;
    private View irdmlncc_line0_v;
    private View irdmlncc_line1_v;

    public ItemReqDetailManyLineNoCanClickViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        irdmlncc_root_ll = (LinearLayout) view.findViewById(R.id.irdmlncc_root_ll);
        irdmlncc_content_tv = (TextView) view.findViewById(R.id.irdmlncc_content_tv);
        irdmlncc_line0_v = view.findViewById(R.id.irdmlncc_line0_v);
        irdmlncc_line1_v = view.findViewById(R.id.irdmlncc_line1_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
        // texts_loc[0] is not used here; only the content and its hint are shown.
        irdmlncc_content_tv.setText(data.texts_loc[1]);
        irdmlncc_content_tv.setHint(data.texts_loc[2]);

        // Only one type is handled, and it shows both lines. No case hides them, so other types
        // keep the visibility from the layout or the previous bind.
        switch (data.itemType_loc) {
            case StaItem.ITEM_需求详情_多行_不可点击_上下线:
                irdmlncc_line0_v.setVisibility(View.VISIBLE);
                irdmlncc_line1_v.setVisibility(View.VISIBLE);
                break;
        }
    }
}
