/*
 * Binds a one-line editable row whose field value lives in texts_loc[1], with the title in
 * texts_loc[0] and the hint in texts_loc[2]; typing updates texts_loc[1] through a TextWatcher.
 * Only two item types are handled, one showing and one hiding the bottom divider. The watcher is
 * stored in both the field's tag and data.obj0, so rebinding a recycled view can remove the old
 * one first.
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

public class ItemPublishTaskOneLineCanEditPriceViewHolder extends MyViewHolder {
    private RelativeLayout iptolcep_root_rl;
    private TextView iptolcep_title_tv;
    private EditText iptolcep_content_et;
    private View iptolcep_bottom_line_v;

    public ItemPublishTaskOneLineCanEditPriceViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptolcep_root_rl = (RelativeLayout) view.findViewById(R.id.iptolcep_root_rl);
        iptolcep_title_tv = (TextView) view.findViewById(R.id.iptolcep_title_tv);
        iptolcep_content_et = (EditText) view.findViewById(R.id.iptolcep_content_et);
        iptolcep_bottom_line_v = view.findViewById(R.id.iptolcep_bottom_line_v);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);

        // No requirement-type constant is handled here, unlike the number row. Other types leave
        // the divider untouched.
        switch (data.itemType_loc) {
            case StaItem.ITEM_发布任务_单行_可编辑_价格_有底线:
                iptolcep_bottom_line_v.setVisibility(View.VISIBLE);
                break;
            case StaItem.ITEM_发布任务_单行_可编辑_价格_无线:
                iptolcep_bottom_line_v.setVisibility(View.GONE);
                break;
        }

        iptolcep_title_tv.setText(data.texts_loc[0]);
        setEditProp(data);
    }

    private void setEditProp(final LocalOption data) {
        // A view may be rebound to another LocalOption, and detaching first stops setText from
        // writing into the old one.
        if (iptolcep_content_et.getTag() instanceof TextWatcher) {
            iptolcep_content_et.removeTextChangedListener((TextWatcher) iptolcep_content_et.getTag());
        }
        iptolcep_content_et.setText(data.texts_loc[1]);
        iptolcep_content_et.setHint(data.texts_loc[2]);
        // For example, typing "99.5" leaves texts_loc[1] equal to "99.5". The string is stored
        // exactly as typed, with no parsing.
        data.obj0 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    data.texts_loc[1] = "";
                } else {
                    data.texts_loc[1] = s.toString();
                }
            }
        };
        // The watcher is attached after setText, so the initial fill does not trigger a
        // write-back.
        iptolcep_content_et.addTextChangedListener((TextWatcher) data.obj0);
        iptolcep_content_et.setTag(data.obj0);
    }
}
