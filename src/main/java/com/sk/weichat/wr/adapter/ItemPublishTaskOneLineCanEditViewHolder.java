/*
 * Binds a one-line text row that is either editable or read-only, chosen by item type, with the
 * title in texts_loc[0], the value in texts_loc[1] and the hint in texts_loc[2]. The item type
 * sets three things together: whether the bottom divider shows, whether the field is enabled, and
 * its text color. Edits flow back into texts_loc[1] through a TextWatcher that is rebuilt on every
 * bind and kept in both the field's tag and data.obj0.
 */
package com.sk.weichat.wr.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemPublishTaskOneLineCanEditViewHolder extends MyViewHolder {
    private RelativeLayout iptolce_root_rl;
    private TextView iptolce_title_tv;
    private EditText iptolce_content_et;
    private View iptolce_bottom_line_v;

    public ItemPublishTaskOneLineCanEditViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptolce_root_rl = (RelativeLayout) view.findViewById(R.id.iptolce_root_rl);
        iptolce_title_tv = (TextView) view.findViewById(R.id.iptolce_title_tv);
        iptolce_content_et = (EditText) view.findViewById(R.id.iptolce_content_et);
        iptolce_bottom_line_v = view.findViewById(R.id.iptolce_bottom_line_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);

        // Each case sets all three properties, because a recycled view keeps whatever the previous
        // bind set. A type not listed here leaves all three unchanged.
        switch (data.itemType_loc) {
            case StaItem.ITEM_发布任务_单行_可编辑_有底线:
                iptolce_bottom_line_v.setVisibility(View.VISIBLE);
                iptolce_content_et.setEnabled(true);
                iptolce_content_et.setTextColor(0xFF262728);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_无线:
                iptolce_bottom_line_v.setVisibility(View.GONE);
                iptolce_content_et.setEnabled(true);
                iptolce_content_et.setTextColor(0xFF262728);
                break;
            // The read-only cases disable the field and switch to the second ARGB color. The
            // editable cases re-enable the field and restore the first color.
            case StaItem.ITEM_发布任务_单行_不可编辑_有底线_黄字:
                iptolce_bottom_line_v.setVisibility(View.VISIBLE);
                iptolce_content_et.setEnabled(false);
                iptolce_content_et.setTextColor(0xFFFF7C01);
                break;
            case StaItem.ITEM_发布任务_单行_不可编辑_无线_黄字:
                iptolce_bottom_line_v.setVisibility(View.GONE);
                iptolce_content_et.setEnabled(false);
                iptolce_content_et.setTextColor(0xFFFF7C01);
                break;
            // This case uses the same settings as the first with-line editable case.
            case StaItem.ITEM_发布需求_单行_可编辑_有底线:
                iptolce_bottom_line_v.setVisibility(View.VISIBLE);
                iptolce_content_et.setEnabled(true);
                iptolce_content_et.setTextColor(0xFF262728);
                break;
        }

        iptolce_title_tv.setText(data.texts_loc[0]);
        setEditProp(data);
    }

    private void setEditProp(final LocalOption data) {
        // This must precede setText, or the previous row's watcher would copy this row's value
        // into that row's data.
        if (iptolce_content_et.getTag() instanceof TextWatcher) {
            iptolce_content_et.removeTextChangedListener((TextWatcher) iptolce_content_et.getTag());
        }
        iptolce_content_et.setText(data.texts_loc[1]);
        iptolce_content_et.setHint(data.texts_loc[2]);
        data.obj0 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A disabled field takes no user typing, so in read-only rows texts_loc[1] keeps
                // the value it had at bind time.
                if (TextUtils.isEmpty(s.toString())) {
                    data.texts_loc[1] = "";
                } else {
                    data.texts_loc[1] = s.toString();
                }
            }
        };
        iptolce_content_et.addTextChangedListener((TextWatcher) data.obj0);
        iptolce_content_et.setTag(data.obj0);
    }
}
