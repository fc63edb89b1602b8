/*
 * Binds one ordering task card. Title, brief, price and act time come from the TaskBean in obj0.
 * The other party's nickname and avatar are then picked by the signed-in user's app role, read
 * from CoreManager on each bind. Avatars for known ids are loaded through AvatarHelper. For the
 * customer role with no service id, any Glide request on the image view is cleared first, and the
 * view is then reset to the default drawable.
 */
package com.sk.weichat.wr.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.ui.base.CoreManager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 订餐人员点餐：列表样式
 */
public class ItemTaskListDingcanViewHolder extends MyViewHolder {
    private RelativeLayout itldc_root_rl;
    private TextView itldc_title_tv;
    private View itldc_bottom_line_v;
    private TextView itldc_paytime_tv;

    private TextView itldc_price_tv;
    private TextView itldc_content_tv;

    private TextView itldc_nick_name_tv;
    private CircleImageView itldc_profile_image_iv;

    private TextView itldc_address_tv;
    private TextView itldc_people_num_tv;
    private TextView itldc_time_tv;

    public ItemTaskListDingcanViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        itldc_root_rl = itemView.findViewById(R.id.itldc_root_rl);
        itldc_title_tv = itemView.findViewById(R.id.itldc_title_tv);
        itldc_bottom_line_v = itemView.findViewById(R.id.itldc_bottom_line_v);
        itldc_paytime_tv = itemView.findViewById(R.id.itldc_paytime_tv);

        itldc_price_tv = itemView.findViewById(R.id.itldc_price_tv);
        itldc_content_tv = itemView.findViewById(R.id.itldc_content_tv);

        itldc_nick_name_tv = itemView.findViewById(R.id.itldc_nick_name_tv);
        itldc_profile_image_iv = itemView.findViewById(R.id.itldc_profile_image);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        TaskBean data = (TaskBean) option.obj0;
        // A null bean returns early and leaves every field of the reused card as last bound,
        // including nickname and avatar.
        if (null == data) {
            return;
        }
        // These four texts are set before the role switch, so they update even when the role
        // matches no case.
        itldc_title_tv.setText(data.getTitle());
        itldc_content_tv.setText(data.getBrief());
        itldc_price_tv.setText(data.getPrice());
        itldc_paytime_tv.setText(data.getActTime());

        //1.按当前角色显示对方的昵称和头像
        int appRole = CoreManager.requireSelf(MyApplication.getContext()).getAppRole();
        // Role 6 shows the service side's nickname and avatar, and role 12 shows the user's. Any
        // other role leaves both from the previous bind. A null nickname shows an empty string. For
        // role 6, a task with no service party yet shows no name and the layout's avatar; for role
        // 12, a null user id skips the avatar load and keeps the old image.
        switch (appRole) {
            case StaInfo.ROLE_USER_TASK_客户:
                if (null != data.getcService()) {
                    itldc_nick_name_tv.setText(null != data.getcService().getUserNickName() ? data.getcService().getUserNickName() : "");
                } else {
                    itldc_nick_name_tv.setText("");
                }
                if (null != data.getcServiceId()) {
                    AvatarHelper.getInstance().displayAvatar(data.getcServiceId(), itldc_profile_image_iv, true);
                } else {
                    // Clearing first cancels an avatar load still pending for this reused view, so
                    // it cannot later overwrite the default image.
                    Glide.clear(itldc_profile_image_iv);
                    itldc_profile_image_iv.setImageResource(R.drawable.tasks_avatar);
                }
                break;
            case StaInfo.ROLE_USER_TASK_客服:
                if (null != data.getUser()) {
                    itldc_nick_name_tv.setText(null != data.getUser().getUserNickName() ? data.getUser().getUserNickName() : "");
                }
                if (null != data.getUserId()) {
                    AvatarHelper.getInstance().displayAvatar(data.getUserId(), itldc_profile_image_iv, true);
                }
                break;
        }
    }
}
