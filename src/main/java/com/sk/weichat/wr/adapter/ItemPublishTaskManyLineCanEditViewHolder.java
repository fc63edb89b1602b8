/*
 * Binds a multi-line editable row to a LocalOption: the field shows texts_loc[1] with texts_loc[2]
 * as its hint, and every edit is written back into texts_loc[1]. A fresh TextWatcher is made on
 * each bind and kept in both the field's tag and data.obj0, so the next bind of a recycled view
 * can detach the previous one before showing other data.
 */
package com.sk.weichat.wr.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.sk.weichat.R;

public class ItemPublishTaskManyLineCanEditViewHolder extends MyViewHolder {
    private RelativeLayout iptmlce_root_rl;
    private EditText iptmlce_content_et;

    public ItemPublishTaskManyLineCanEditViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptmlce_root_rl = (RelativeLayout) view.findViewById(R.id.iptmlce_root_rl);
        iptmlce_content_et = (EditText) view.findViewById(R.id.iptmlce_content_et);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
        setEditProp(data);
    }

    private void setEditProp(final LocalOption data) {
        // This must come before setText, because a watcher left over from another row would copy
        // this text into that row's data.
        if (iptmlce_content_et.getTag() instanceof TextWatcher) {
            iptmlce_content_et.removeTextChangedListener((TextWatcher) iptmlce_content_et.getTag());
        }
        iptmlce_content_et.setText(data.texts_loc[1]);
        iptmlce_content_et.setHint(data.texts_loc[2]);
        data.obj0 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field stores "" rather than leaving the old text; for example,
                // deleting "abc" ends with texts_loc[1] equal to "".
                if (TextUtils.isEmpty(s.toString())) {
                    data.texts_loc[1] = "";
                } else {
                    data.texts_loc[1] = s.toString();
                }
            }
        };
        iptmlce_content_et.addTextChangedListener((TextWatcher) data.obj0);
        iptmlce_content_et.setTag(data.obj0);
    }
}
