/*
 * Binds a row whose only own view is an image, which is shown or hidden from the row's LocalOption
 * before the shared binding in MyViewHolder runs.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sk.weichat.R;

public class ItemNewModifySchemeAddViewHolder extends MyViewHolder {
    private ImageView inmsa_iv;

    public ItemNewModifySchemeAddViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        inmsa_iv = (ImageView) view.findViewById(R.id.inmsa_iv);
    }

    @Override
    public void setData(LocalOption data) {
        // This is an exact, case-sensitive match, so "Show" hides the image. INVISIBLE, unlike
        // GONE, keeps the image's space in the row. texts_loc[1] must not be null.
        if (data.texts_loc[1].equals("show")) {
            inmsa_iv.setVisibility(View.VISIBLE);
        } else {
            inmsa_iv.setVisibility(View.INVISIBLE);
        }
        super.setData(data);
    }
}
