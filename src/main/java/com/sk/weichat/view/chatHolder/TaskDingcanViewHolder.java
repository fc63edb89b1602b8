/*
 * Renders a chat bubble for a task message whose content is a JSON TaskBean. fillData parses that
 * JSON to fill a title, a brief and an action button whose label and background depend on the task
 * status and the current user's app role. Tapping the bubble parses the same JSON again and opens
 * TaskInfoActivity unless the status is StaInfo.ORDER_STATE_已失效. Tapping the button marks the
 * message read and posts the button's current label on EventBus.
 */
package com.sk.weichat.view.chatHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.call.MessageEventTask;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.wr.adapter.StaInfo;

import de.greenrobot.event.EventBus;

/**
 * View fields are bound once in initView and reused each time fillData binds the holder to a
 * message.
 */
class TaskDingcanViewHolder extends AChatHolderInterface {
    TextView chitdc_title_tv;
    TextView chitdc_content_tv;
    TextView chitdc_ok_btn_tv;
    ImageView ivUnRead;

    @Override
    public int itemLayoutId(boolean isMysend) {
        // A sent message (isMysend true) uses the chat_from_item layout and a received one uses
        // the chat_to_item layout, so both layouts need every id looked up in initView.
        return isMysend ? R.layout.chat_from_item_task_dingcan : R.layout.chat_to_item_task_dingcan;
    }

    @Override
    public boolean enableUnRead() {
        // Always true; fillData separately shows ivUnRead on received messages until they are
        // marked read.
        return true;
    }

    @Override
    public void initView(View view) {
        // findViewById returns null for an id the inflated layout lacks, and fillData then uses
        // ivUnRead and the three text views with no null checks.
        chitdc_title_tv = view.findViewById(R.id.chitdc_title_tv);
        chitdc_content_tv = view.findViewById(R.id.chitdc_content_tv);
        ivUnRead = view.findViewById(R.id.unread_img_view);
        mRootView = view.findViewById(R.id.chat_warp_view);
        chitdc_ok_btn_tv = view.findViewById(R.id.chitdc_ok_btn_tv);
    }

    @Override
    protected void onRootClick(View view) {
        // The content is parsed again on every tap instead of being kept from fillData. A task
        // with no id, or content Gson turns into null, makes the tap do nothing.
        TaskBean task = new Gson().fromJson(mdata.getContent(), TaskBean.class);
        if (task == null || TextUtils.isEmpty(task.getId()))
            return;
        boolean isAllowJump = true;
        // Only status "1000" blocks navigation. Every other status, or none, opens TaskInfoActivity
        // with the task id and 1.
        switch (String.valueOf(task.getTaskStatus())) {
            case StaInfo.ORDER_STATE_已失效:
                isAllowJump = false;
                break;
        }
        if (isAllowJump) {
            TaskInfoActivity.startActivity(mContext, task.getId(), TaskInfoActivity.FROM_CHAT);
        }
    }

    @Override
    public void fillData(ChatMessage message) {
        // Only received messages touch the unread dot, which stays visible until
        // message.isSendRead() is true; on sent messages it keeps the state the layout gave it.
        if (!isMysend) {
            ivUnRead.setVisibility(message.isSendRead() ? View.GONE : View.VISIBLE);
        }
        // Empty content skips all further binding, so the title, brief and button keep whatever an
        // earlier fillData call put in them.
        if (!TextUtils.isEmpty(message.getContent())) {
            TaskBean task = new Gson().fromJson(message.getContent(), TaskBean.class);
            // This path needs a non-empty status rather than an id, because the status string
            // feeds the switch below, and a switch on a null String would throw a
            // NullPointerException.
            if (task == null || TextUtils.isEmpty(task.getTaskStatus()))
                return;
            // The title is the localized ding_can_ren_wu string, a colon, then task.getTitle();
            // string concatenation shows a null title as the text null.
            chitdc_title_tv.setText(chitdc_title_tv.getContext().getString(R.string.ding_can_ren_wu) + ":" + task.getTitle());
            chitdc_content_tv.setText(task.getBrief());
            String taskStatus = task.getTaskStatus();
            // button text and colour depend on the task status and the current user's app role
            chitdc_ok_btn_tv.setText(mContext.getString(R.string.chat_card_view));
            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
            switch (taskStatus) {
                // Statuses are matched as strings and roles as ints. A status or role that is not
                // listed keeps the layout's label and gray background set just above.
                case StaInfo.ORDER_STATE_答应创建:
                    // The role is read from CoreManager.getSelf on every bind, so the same message
                    // can show different labels to different users.
                    switch (CoreManager.getSelf(mContext).getAppRole()) {
                        case StaInfo.ROLE_USER_TASK_客户:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.fu_kuan));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                            break;
                        case StaInfo.ROLE_USER_TASK_客服:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.wei_fu_kuan));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                    }
                    break;
                case StaInfo.ORDER_STATE_用户取消:
                    // Like the other statuses that have no nested role switch, this one sets the
                    // same label and gray background for every role.
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_qu_xiao));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
                case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
                    switch (CoreManager.getSelf(mContext).getAppRole()) {
                        case StaInfo.ROLE_USER_TASK_客户:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_fu_kuan));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                        case StaInfo.ROLE_USER_TASK_客服:
                            if (isMysend) {
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_fu_kuan_dan_shi_wei_dao_zhang));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            } else {
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_fu_kuan_dan_shi_wei_dao_zhang));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            }
                            break;
                    }
                    break;
                case StaInfo.ORDER_STATE_用户确认已到账:
                    switch (CoreManager.getSelf(mContext).getAppRole()) {
                        case StaInfo.ROLE_USER_TASK_客户:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_fu_kuan));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                        case StaInfo.ROLE_USER_TASK_客服:
                            // For ROLE_USER_TASK_客服, the label depends on direction: on a message
                            // this user sent it shows yi_fu_kuan in gray, and on a received one it
                            // shows ti_jiao_chu_li in orange.
                            if (isMysend) {
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_fu_kuan));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            } else {
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.ti_jiao_chu_li));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                            }
                            break;
                    }
                    break;
                case StaInfo.ORDER_STATE_答应确认:
                    switch (CoreManager.getSelf(mContext).getAppRole()) {
                        case StaInfo.ROLE_USER_TASK_客户:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.ren_wu_chu_li_zhong));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                        case StaInfo.ROLE_USER_TASK_客服:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.ren_wu_yi_ti_jiao));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                        // Among the role-dependent statuses, only ORDER_STATE_答应确认 and
                        // ORDER_STATE_任务完成 handle ROLE_USER_TASK_执行; under the others that role
                        // keeps the default label.
                        case StaInfo.ROLE_USER_TASK_执行:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.wan_cheng_ren_wu));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                            break;
                    }
                    break;
                case StaInfo.ORDER_STATE_任务完成:
                    switch (CoreManager.getSelf(mContext).getAppRole()) {
                        case StaInfo.ROLE_USER_TASK_客户:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.ren_wu_yi_wan_cheng_qu_ping_jia));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                            break;
                        case StaInfo.ROLE_USER_TASK_客服:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.ren_wu_yi_wan_cheng));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                        case StaInfo.ROLE_USER_TASK_执行:
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.ren_wu_yi_wan_cheng));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                            break;
                    }
                    break;
                //已评价
                case StaInfo.ORDER_STATE_用户已评价:
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_ping_jia));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
                case StaInfo.ORDER_STATE_申请退款:
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.tui_kuan_shen_he_zhong));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
                case StaInfo.ORDER_STATE_退款完成:
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.tui_kuan_wan_cheng));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
                case StaInfo.ORDER_STATE_退款拒绝:
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.ju_jue_tui_kuan));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
                case StaInfo.ORDER_STATE_已失效:
                    chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_shi_xiao));
                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                    break;
            }
            // setOnClickListener replaces any listener left from an earlier bind of this holder.
            chitdc_ok_btn_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The read receipt is sent first, then the event is posted.
                    sendReadMessage(mdata);
                    MessageEventTask messageEventTask = new MessageEventTask(mdata,
                            chitdc_ok_btn_tv.getText().toString());
                    EventBus.getDefault().post(messageEventTask);
                }
            });
        }
    }
}
