/*
 * Binds a row with a title and two editable fields to a LocalOption, and keeps the row's texts_loc
 * array in step with what the user types. texts_loc[0] is the title, [1] and [2] are the first
 * field's text and hint, and [3] and [4] are the second field's. Each field gets a fresh
 * TextWatcher on every bind, kept both in the field's tag and in data.obj0 or data.obj1, so the
 * next bind of the recycled view can detach it. The remove button gets a fixed tag once, when the
 * views are found.
 */
package com.sk.weichat.wr.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.weichat.R;

public class ItemNewModifySchemeViewHolder extends MyViewHolder {
    public LinearLayout inms_root_ll;
    private TextView inms_title0_tv;
    private EditText inms_content0_et;
    private TextView inms_title1_tv;
    private EditText inms_content1_et;
    private ImageView inms_remoce_btn_iv;

    public ItemNewModifySchemeViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        inms_root_ll = (LinearLayout) view.findViewById(R.id.inms_root_ll);

        inms_title0_tv = (TextView) view.findViewById(R.id.inms_title0_tv);
        inms_content0_et = (EditText) view.findViewById(R.id.inms_content0_et);

        inms_title1_tv = (TextView) view.findViewById(R.id.inms_title1_tv);
        inms_content1_et = (EditText) view.findViewById(R.id.inms_content1_et);

        inms_remoce_btn_iv = (ImageView) view.findViewById(R.id.inms_remoce_btn_iv);
        // The tag stays on this button for the holder's lifetime; the edit texts' tags hold
        // watchers instead.
        inms_remoce_btn_iv.setTag(StaItem.CLICK_TAG_REMOVE_SCHEME);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
        inms_title0_tv.setText(data.texts_loc[0]);
        // Field 0 uses texts_loc[1..2] and obj0, and field 1 uses texts_loc[3..4] and obj1. The
        // two helpers share no state, so their order does not matter.
        setEditProp(data);
        setEditProp2(data);
    }

    private void setEditProp(final LocalOption data) {
        // The watcher from the previous bind must be detached first. Otherwise the setText below
        // would fire it and copy this row's text into the earlier row's texts_loc.
        if (inms_content0_et.getTag() instanceof TextWatcher) {
            inms_content0_et.removeTextChangedListener((TextWatcher) inms_content0_et.getTag());
        }
        inms_content0_et.setText(data.texts_loc[1]);
        inms_content0_et.setHint(data.texts_loc[2]);
        // The watcher captures this data, so edits go to the row last bound here. For example,
        // typing "12" stores "12" in texts_loc[1], and clearing the field stores "".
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
        // The watcher is added after setText, so filling the field from the data does not echo
        // back into it.
        inms_content0_et.addTextChangedListener((TextWatcher) data.obj0);
        inms_content0_et.setTag(data.obj0);
    }

    private void setEditProp2(final LocalOption data) {
        // This is the same detach step as for field 0, applied to the second field's watcher
        // before it is refilled from texts_loc[3].
        if (inms_content1_et.getTag() instanceof TextWatcher) {
            inms_content1_et.removeTextChangedListener((TextWatcher) inms_content1_et.getTag());
        }
        inms_content1_et.setText(data.texts_loc[3]);
        inms_content1_et.setHint(data.texts_loc[4]);
        data.obj1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    data.texts_loc[3] = "";
                } else {
                    data.texts_loc[3] = s.toString();
                }
            }
        };
        inms_content1_et.addTextChangedListener((TextWatcher) data.obj1);
        inms_content1_et.setTag(data.obj1);
    }
}
