/*
 * Binds a one-line editable row: the title comes from texts_loc[0], and the field shows
 * texts_loc[1] with hint texts_loc[2] and writes every edit back into texts_loc[1]. The item type
 * picks whether the bottom divider shows. The field's watcher is rebuilt on each bind and kept in
 * both its tag and data.obj0, so the next bind of a recycled view detaches it before showing other
 * data.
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

public class ItemPublishTaskOneLineCanEditNumberViewHolder extends MyViewHolder {
    private RelativeLayout iptolcen_root_rl;
    private TextView iptolcen_title_tv;
    private EditText iptolcen_content_et;
    private View iptolcen_bottom_line_v;

    public ItemPublishTaskOneLineCanEditNumberViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptolcen_root_rl = (RelativeLayout) view.findViewById(R.id.iptolcen_root_rl);
        iptolcen_title_tv = (TextView) view.findViewById(R.id.iptolcen_title_tv);
        iptolcen_content_et = (EditText) view.findViewById(R.id.iptolcen_content_et);
        iptolcen_bottom_line_v = view.findViewById(R.id.iptolcen_bottom_line_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);

        // Other item types leave the divider as it was, which on a recycled view is whatever the
        // previous bind set.
        switch (data.itemType_loc) {
            case StaItem.ITEM_发布任务_单行_可编辑_数字_有底线:
            case StaItem.ITEM_发布需求_单行_可编辑_数字_有底线:
                iptolcen_bottom_line_v.setVisibility(View.VISIBLE);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_数字_无线:
                iptolcen_bottom_line_v.setVisibility(View.GONE);
                break;
        }

        iptolcen_title_tv.setText(data.texts_loc[0]);
        setEditProp(data);
    }

    private void setEditProp(final LocalOption data) {
        // Removing the old watcher before setText keeps this row's text from being written into
        // the earlier row's texts_loc.
        if (iptolcen_content_et.getTag() instanceof TextWatcher) {
            iptolcen_content_et.removeTextChangedListener((TextWatcher) iptolcen_content_et.getTag());
        }
        iptolcen_content_et.setText(data.texts_loc[1]);
        iptolcen_content_et.setHint(data.texts_loc[2]);
        data.obj0 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input stores "", so a cleared field reads back as empty rather than as the
                // old value.
                if (TextUtils.isEmpty(s.toString())) {
                    data.texts_loc[1] = "";
                } else {
                    data.texts_loc[1] = s.toString();
                }
            }
        };
        iptolcen_content_et.addTextChangedListener((TextWatcher) data.obj0);
        iptolcen_content_et.setTag(data.obj0);
    }
}
