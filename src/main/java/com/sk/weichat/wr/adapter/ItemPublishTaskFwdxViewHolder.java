/*
 * Binds a row that shows a title and, when its LocalOption carries a Friend in obj0, that
 * contact's avatar and nickname.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.AvatarHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemPublishTaskFwdxViewHolder extends MyViewHolder {
    private RelativeLayout iptfwdx_root_rl;
    private TextView iptfwdx_title_tv;
    private CircleImageView iptfwdx_head_civ;
    private TextView iptfwdx_name_tv;

    public ItemPublishTaskFwdxViewHolder(View itemView) {
        super(itemView);

        initView(itemView);
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        iptfwdx_root_rl = (RelativeLayout) view.findViewById(R.id.iptfwdx_root_rl);
        iptfwdx_title_tv = (TextView) view.findViewById(R.id.iptfwdx_title_tv);
        iptfwdx_head_civ = (CircleImageView) view.findViewById(R.id.iptfwdx_head_civ);
        iptfwdx_name_tv = (TextView) view.findViewById(R.id.iptfwdx_name_tv);
    }

    @Override
    public void setData(LocalOption data) {
        super.setData(data);
        // texts_loc[0] is the title; it is set on every bind, whatever obj0 holds.
        iptfwdx_title_tv.setText(data.texts_loc[0]);

        // obj0 must hold a Friend or the cast throws. When obj0 is null, the layout's avatar and
        // no name show, so a recycled row does not show the previous contact.
        if (data.obj0 != null) {
            Friend contactFriend = (Friend) data.obj0;
            // The avatar is loaded from the nickname and user id through AvatarHelper, and the
            // name text uses the same nickname.
            AvatarHelper.getInstance().displayAvatar(contactFriend.getNickName(), contactFriend.getUserId(), iptfwdx_head_civ, true);
            iptfwdx_name_tv.setText(contactFriend.getNickName());
        } else {
            // Cancels any avatar load still pending on this view from an earlier bind. Without
            // this, that load could finish after the default image is set and overwrite it.
            Glide.clear(iptfwdx_head_civ);
            iptfwdx_head_civ.setImageResource(R.drawable.tasks_avatar);
            iptfwdx_name_tv.setText("");
        }
    }
}
