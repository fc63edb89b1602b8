/*
 * Renders a chat message whose content is a JSON requirement record as a card with a title, a
 * description and one action button. Views are bound once in initView and filled for each message
 * in fillData. fillData parses the content with Gson and picks the button label and background
 * from the requirement status and the signed-in user's app role. Tapping the button posts a
 * MessageEventRequirement carrying the label on the default EventBus. Tapping the card body
 * reparses the content and opens RequirementDetailActivity for the requirement id.
 */
package com.sk.weichat.view.chatHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.call.MessageEventRequirement;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.requirement.RequirementDetailActivity;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.RequirementBean;

import de.greenrobot.event.EventBus;

class RequirementViewHolder extends AChatHolderInterface {
    TextView chitdc_title_tv;
    TextView chitdc_content_tv;
    ImageView ivUnRead;
    TextView chitdc_ok_btn_tv;

    @Override
    public int itemLayoutId(boolean isMysend) {
        return isMysend ? R.layout.chat_from_item_requirement :
                R.layout.chat_to_item_requirement;
    }

    @Override
    public void initView(View view) {
        chitdc_title_tv = view.findViewById(R.id.chitdc_title_tv);
        chitdc_content_tv = view.findViewById(R.id.chitdc_content_tv);
        ivUnRead = view.findViewById(R.id.unread_img_view);
        // mRootView is a superclass field, pointed here at the card's wrapper view rather than the
        // whole item.
        mRootView = view.findViewById(R.id.chat_warp_view);
        chitdc_ok_btn_tv = view.findViewById(R.id.chitdc_ok_btn_tv);
    }

    @Override
    public void fillData(final ChatMessage message) {
        // The unread dot is only managed for received messages: it shows while isSendRead() is
        // false and hides once it is true.
        if (!isMysend) {
            ivUnRead.setVisibility(message.isSendRead() ? View.GONE : View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message.getContent())) {
            // When the parsed bean is null or its reqStatus is empty, the title, description,
            // button label and click listener are all left unchanged, keeping whatever they held
            // before.
            RequirementBean bean = new Gson().fromJson(message.getContent(), RequirementBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.getReqStatus())) {
                chitdc_title_tv.setText(chitdc_title_tv.getContext().getString(R.string.xu_qiu) + ":" + bean.getTitle());
                chitdc_content_tv.setText(bean.getReqDesc());

                // Button label depends on the requirement status and the current user's role; a
                // status or role not matched below shows the layout's label and gray background.
                chitdc_ok_btn_tv.setText(mContext.getString(R.string.chat_card_view));
                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                switch (bean.getReqStatus()) {
                    case StaInfo.REQUIREMENT_STATE_答应创建:
                        // Only role 18 gets the grab label. Other roles keep the default label.
                        if (CoreManager.getSelf(mContext).getAppRole() == StaInfo.ROLE_USER_TASK_执行) {
                            chitdc_ok_btn_tv.setText(mContext.getString(R.string.qiang_dan));
                            chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                        }
                        break;
                    // These two statuses, like 用户已选择方案 below, keep the default chat_card_view
                    // label and gray background.
                    case StaInfo.REQUIREMENT_STATE_方案已给答应:
                    case StaInfo.REQUIREMENT_STATE_方案已给用户:
                        break;
                    case StaInfo.REQUIREMENT_STATE_执行已接单:
                        // In the 执行已接单 state, roles ROLE_USER_TASK_执行 and ROLE_USER_TASK_客服 both
                        // get the yi_bei_jie_dan label on gray, and any other role keeps the
                        // default label.
                        switch (CoreManager.getSelf(mContext).getAppRole()) {
                            case StaInfo.ROLE_USER_TASK_执行:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_bei_jie_dan));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                                break;
                            case StaInfo.ROLE_USER_TASK_客服:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_bei_jie_dan));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                                break;
                        }
                        break;
                    case StaInfo.REQUIREMENT_STATE_用户已选择方案:
                        break;
                }
                // The listener sends the button's current text as the event payload, so the
                // receiver's action follows the shown label. Statuses "12", "16" and "20", and
                // roles other than those matched above, post the default label, which asks for
                // no action.
                chitdc_ok_btn_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads mdata and the button text when the tap happens rather than
                        // capturing the message parameter, so the event carries whatever is bound
                        // at click time. The message is marked read before the event is posted.
                        sendReadMessage(mdata);
                        MessageEventRequirement requirement = new MessageEventRequirement(mdata, chitdc_ok_btn_tv.getText().toString());
                        EventBus.getDefault().post(requirement);
                    }
                });
            }
        }
    }

    @Override
    public boolean enableUnRead() {
        return true;
    }

    @Override
    protected void onRootClick(View v) {
        // Content is parsed again on every tap instead of reusing the fillData result. Gson
        // returns null for empty content, and a bean without an id opens nothing.
        RequirementBean bean = new Gson().fromJson(mdata.getContent(), RequirementBean.class);
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            RequirementDetailActivity.startActivity(mContext, bean.getId());
        }
    }
}
