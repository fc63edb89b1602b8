/*
 * A row of the customer-service list: its four views are looked up once in the constructor, and
 * each bind writes the nickname of the Customer in obj0 into userSay.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Customer;

/**
 * 智能客服列表条目样式
 */
public class ItemServiceListViewHolder extends MyViewHolder {

    ImageView imgBg;
    ImageView userIcon;
    TextView tvTitle;
    TextView userSay;

    public ItemServiceListViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        imgBg = itemView.findViewById(R.id.img_bg);
        userIcon = itemView.findViewById(R.id.img_user);
        tvTitle = itemView.findViewById(R.id.tv_title);
        userSay = itemView.findViewById(R.id.tv_user_say);

    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        Customer customer = (Customer) option.obj0;
        // Only the nickname changes per bind. The background, user icon and title keep what the
        // layout gives them, and a null Customer leaves the previous nickname.
        if (null != customer) {
            userSay.setText(customer.getNickname());
        }
    }
}
