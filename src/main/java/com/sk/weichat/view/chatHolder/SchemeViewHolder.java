/*
 * Renders a chat message whose content is a JSON requirement with up to three proposed schemes,
 * and turns taps into events. initView caches the views from the layout chosen by itemLayoutId.
 * fillData clears row visibility, row backgrounds and radio icons, then parses the content with
 * Gson and fills the first three schemes. It then picks the action button's label and background
 * from the requirement status combined with the current user's app role. The button and the three
 * radio icons each mark the message read and post a MessageEventScheme on the default EventBus
 * carrying the held message and a label, while a tap on the root opens the requirement detail
 * screen.
 */
package com.sk.weichat.view.chatHolder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.call.MessageEventScheme;
import com.sk.weichat.luo.activity.ClickUtils;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.requirement.RequirementDetailActivity;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.SchemeBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/*方案消息*/
class SchemeViewHolder extends AChatHolderInterface {
    /**
     * Filled from the requirement title in fillData, and only when the parsed status is non-empty.
     */
    TextView chitdc_title_tv;

    /**
     * First of three fixed scheme rows; each row is a root layout, a radio icon, a label made of
     * R.string.fang_an followed by the scheme's order number, and a body of title and brief joined
     * by a newline. Rows map to list indexes 0, 1 and 2, except in the cases that show a single
     * chosen scheme, which always use this first row.
     */
    RelativeLayout fangan1_root_rl;
    ImageView fangan1_btn_iv;
    TextView chitdc_content_tv;
    TextView chitdc_content1_tv;

    /**
     * Second row, list index 1; its label and body are chitdc_content2_tv and chitdc_content3_tv.
     */
    RelativeLayout fangan2_root_rl;
    ImageView fangan2_btn_iv;
    TextView chitdc_content2_tv;
    TextView chitdc_content3_tv;

    /**
     * Third row, list index 2; a scheme past index 2 has no row and is never shown.
     */
    RelativeLayout fangan3_root_rl;
    ImageView fangan3_btn_iv;
    TextView chitdc_content4_tv;
    TextView chitdc_content5_tv;

    /**
     * Action button whose label depends on status and role; its text at tap time is passed into
     * the posted event, so changing a label string changes what the event carries.
     */
    TextView chitdc_ok_btn_tv;


    /**
     * Unread marker, toggled in fillData only for messages not sent by this user.
     */
    ImageView ivUnRead;

    /**
     * Looks up all views the holder uses, including mRootView; both layouts named in itemLayoutId
     * must define these ids, since findViewById returns null for a missing id and later calls on
     * it would throw.
     */
    @Override
    public void initView(View convertView) {
        chitdc_title_tv = convertView.findViewById(R.id.chitdc_title_tv);
        fangan1_root_rl = convertView.findViewById(R.id.fangan1_root_rl);
        fangan1_btn_iv = convertView.findViewById(R.id.fangan1_btn_iv);
        chitdc_content_tv = convertView.findViewById(R.id.chitdc_content_tv);
        chitdc_content1_tv = convertView.findViewById(R.id.chitdc_content1_tv);
        fangan2_root_rl = convertView.findViewById(R.id.fangan2_root_rl);
        fangan2_btn_iv = convertView.findViewById(R.id.fangan2_btn_iv);
        chitdc_content2_tv = convertView.findViewById(R.id.chitdc_content2_tv);
        chitdc_content3_tv = convertView.findViewById(R.id.chitdc_content3_tv);
        fangan3_root_rl = convertView.findViewById(R.id.fangan3_root_rl);
        fangan3_btn_iv = convertView.findViewById(R.id.fangan3_btn_iv);
        chitdc_content4_tv = convertView.findViewById(R.id.chitdc_content4_tv);
        chitdc_content5_tv = convertView.findViewById(R.id.chitdc_content5_tv);
        ivUnRead = convertView.findViewById(R.id.unread_img_view);
        mRootView = convertView.findViewById(R.id.chat_warp_view);
        chitdc_ok_btn_tv = convertView.findViewById(R.id.chitdc_ok_btn_tv);
    }

    /**
     * Binds one message to reused views: first undoes what an earlier message may have set, then
     * parses and fills, then attaches the click listeners. The status switch runs after the
     * generic row fill, so it can hide or recolor rows the loop just showed.
     */
    @Override
    public void fillData(ChatMessage message) {
        // For received messages the marker shows until isSendRead() is true; for sent messages it
        // is not touched here.
        if (!isMysend) {
            ivUnRead.setVisibility(message.isSendRead() ? View.GONE : View.VISIBLE);
        }

        // Rows start hidden so a message with fewer than three schemes does not show rows from a
        // previous bind; e.g. a list of two leaves the third row GONE.
        fangan1_root_rl.setVisibility(View.GONE);
        fangan2_root_rl.setVisibility(View.GONE);
        fangan3_root_rl.setVisibility(View.GONE);
        // No row keeps the highlight of an earlier message; only status "20" for roles 6 and 18
        // sets one again.
        fangan1_root_rl.setBackgroundResource(0);
        fangan2_root_rl.setBackgroundResource(0);
        fangan3_root_rl.setBackgroundResource(0);
        fangan1_btn_iv.setVisibility(View.GONE);
        fangan2_btn_iv.setVisibility(View.GONE);
        fangan3_btn_iv.setVisibility(View.GONE);

        // Empty content skips parsing, leaving rows hidden and the button with whatever text and
        // background it already had.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            // Gson throws JsonSyntaxException on content that is not valid JSON for
            // RequirementBean, and nothing here catches it.
            RequirementBean requirementBean = new Gson().fromJson(message.getContent(), RequirementBean.class);
            // A requirement without a status is not displayed: title, rows and button are left
            // unfilled.
            if (requirementBean != null && !TextUtils.isEmpty(requirementBean.getReqStatus())) {
                chitdc_title_tv.setText(requirementBean.getTitle());
                if (requirementBean.getSchemeResponseList() != null) {
                    List<SchemeBean> responseList = requirementBean.getSchemeResponseList();
                    // The index picks the row; e.g. a list of four fills rows 1 to 3 from indexes
                    // 0 to 2 and ignores index 3.
                    for (int i = 0; i < responseList.size(); i++) {
                        SchemeBean schemeBean = responseList.get(i);
                        if (i == 0) {
                            fangan1_root_rl.setVisibility(View.VISIBLE);
                            // String concatenation turns a null order number, title or brief into
                            // the text "null".
                            chitdc_content_tv.setText(mContext.getString(R.string.fang_an) + schemeBean.getOrderNumber());
                            chitdc_content1_tv.setText(schemeBean.getTitle() + "\n" + schemeBean.getBrief());
                        } else if (i == 1) {
                            fangan2_root_rl.setVisibility(View.VISIBLE);
                            chitdc_content2_tv.setText(mContext.getString(R.string.fang_an) + schemeBean.getOrderNumber());
                            chitdc_content3_tv.setText(schemeBean.getTitle() + "\n" + schemeBean.getBrief());
                        } else if (i == 2) {
                            fangan3_root_rl.setVisibility(View.VISIBLE);
                            chitdc_content4_tv.setText(mContext.getString(R.string.fang_an) + schemeBean.getOrderNumber());
                            chitdc_content5_tv.setText(schemeBean.getTitle() + "\n" + schemeBean.getBrief());
                        }
                    }
                }

                // The status is compared as a string. Button text and background are only set when
                // both status and role match a case. Any other combination shows no label on the
                // layout's gray background, so a tap asks for no action.
                chitdc_ok_btn_tv.setText("");
                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                // A switch on a String matches with equals, so a status differing in case or
                // padding hits no case and keeps the empty gray button.
                switch (requirementBean.getReqStatus()) {
                    // ROLE_USER_TASK_客服 gets zhuan_fa_gei_ke_hu and ROLE_USER_TASK_执行 gets
                    // xiu_gai, both orange; ROLE_USER_TASK_客户 matches nothing and keeps the empty
                    // gray button.
                    case StaInfo.REQUIREMENT_STATE_方案已给答应:
                        // The role comes from the logged-in user, not from the message, so the
                        // same message renders differently per account.
                        int role = CoreManager.getSelf(mContext).getAppRole();
                        switch (role) {
                            case StaInfo.ROLE_USER_TASK_客服:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.zhuan_fa_gei_ke_hu));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                                break;
                            case StaInfo.ROLE_USER_TASK_执行:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.xiu_gai));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                                break;
                        }
                        break;
                    case StaInfo.REQUIREMENT_STATE_方案已给用户:
                        int role2 = CoreManager.getSelf(mContext).getAppRole();
                        switch (role2) {
                            case StaInfo.ROLE_USER_TASK_客户:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.que_ding));
                                // Only this status and role make the radio icons visible; every
                                // other path leaves them hidden from the reset above.
                                fangan1_btn_iv.setVisibility(View.VISIBLE);
                                fangan2_btn_iv.setVisibility(View.VISIBLE);
                                fangan3_btn_iv.setVisibility(View.VISIBLE);
                                // 按临时选中状态切换单选图标，有选中时按钮可用
                                boolean hasSelected = false;
                                if (requirementBean.getSchemeResponseList() != null) {
                                    List<SchemeBean> schemeBeans = requirementBean.getSchemeResponseList();
                                    for (int i = 0; i < schemeBeans.size(); i++) {
                                        SchemeBean schemeBeanItem = schemeBeans.get(i);
                                        if (i == 0) {
                                            if (schemeBeanItem.isTmpSelect) {
                                                fangan1_btn_iv.setImageResource(R.drawable.icon_danxuan_sel);
                                                hasSelected = true;
                                            } else {
                                                fangan1_btn_iv.setImageResource(R.drawable.icon_danxuan_nomal);
                                            }
                                        } else if (i == 1) {
                                            if (schemeBeanItem.isTmpSelect) {
                                                fangan2_btn_iv.setImageResource(R.drawable.icon_danxuan_sel);
                                                hasSelected = true;
                                            } else {
                                                fangan2_btn_iv.setImageResource(R.drawable.icon_danxuan_nomal);
                                            }
                                        } else if (i == 2) {
                                            if (schemeBeanItem.isTmpSelect) {
                                                fangan3_btn_iv.setImageResource(R.drawable.icon_danxuan_sel);
                                                hasSelected = true;
                                            } else {
                                                fangan3_btn_iv.setImageResource(R.drawable.icon_danxuan_nomal);
                                            }
                                        }
                                    }
                                }
                                // Example: three schemes with only index 1 flagged isTmpSelect
                                // give icons normal, selected, normal, and hasSelected turns the
                                // button orange; with no flag set the button stays gray but still
                                // shows que_ding, and a tap still posts that label.
                                if (hasSelected) {
                                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                                } else {
                                    chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                                }
                                break;
                            // In this status ROLE_USER_TASK_客服 sees a gray yi_zhuan_fa label,
                            // while ROLE_USER_TASK_执行 keeps the same orange xiu_gai label as in
                            // the previous status.
                            case StaInfo.ROLE_USER_TASK_客服:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_zhuan_fa));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                                break;
                            case StaInfo.ROLE_USER_TASK_执行:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.xiu_gai));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);
                                break;
                        }
                        break;
                    case StaInfo.REQUIREMENT_STATE_用户已选择方案:
                        int role0 = CoreManager.getSelf(mContext).getAppRole();
                        switch (role0) {
                            case StaInfo.ROLE_USER_TASK_客服:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.chuang_jian_ren_wu));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_orange2);

                                // Only the chosen scheme is shown: all three rows are hidden again
                                // and, on a match, that scheme is drawn in the first row whatever
                                // its list index.
                                fangan1_root_rl.setVisibility(View.GONE);
                                fangan2_root_rl.setVisibility(View.GONE);
                                fangan3_root_rl.setVisibility(View.GONE);
                                // 查找客户选中的方案
                                SchemeBean schemeBean = null;
                                // Example: a selectedSchemeId equal to the id at index 2 makes row
                                // 1 show that third scheme's order number, title and brief; an
                                // empty id, a null list or no matching id leaves all rows hidden.
                                // equals is called on the selected id, so a scheme with a null id
                                // just fails to match.
                                if (!TextUtils.isEmpty(requirementBean.getSelectedSchemeId()) && requirementBean.getSchemeResponseList() != null) {
                                    List<SchemeBean> schemeBeans = requirementBean.getSchemeResponseList();
                                    for (int i = 0; i < schemeBeans.size(); i++) {
                                        SchemeBean schemeBeanItem = schemeBeans.get(i);
                                        if (requirementBean.getSelectedSchemeId().equals(schemeBeanItem.getId())) {
                                            schemeBean = schemeBeanItem;
                                            break;
                                        }
                                    }
                                }
                                if (schemeBean != null) {
                                    fangan1_root_rl.setVisibility(View.VISIBLE);
                                    chitdc_content_tv.setText(mContext.getString(R.string.fang_an) + schemeBean.getOrderNumber());
                                    chitdc_content1_tv.setText(schemeBean.getTitle() + "\n" + schemeBean.getBrief());
                                }
                                break;
                            case StaInfo.ROLE_USER_TASK_客户:
                            case StaInfo.ROLE_USER_TASK_执行:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.ke_hu_yi_xuan_ze_fang_an));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);
                                // 高亮客户选中的方案
                                if (!TextUtils.isEmpty(requirementBean.getSelectedSchemeId()) && requirementBean.getSchemeResponseList() != null) {
                                    // Rows keep the visibility the generic fill gave them; this
                                    // loop only recolors them. It does not stop at the match, so
                                    // each of the first three schemes gets either the highlight
                                    // color or the plain color, and setBackgroundColor replaces
                                    // the background cleared in the reset.
                                    List<SchemeBean> schemeBeans = requirementBean.getSchemeResponseList();
                                    for (int i = 0; i < schemeBeans.size(); i++) {
                                        SchemeBean schemeBeanItem = schemeBeans.get(i);
                                        if (requirementBean.getSelectedSchemeId().equals(schemeBeanItem.getId())) {
                                            if (i == 0) {
                                                fangan1_root_rl.setBackgroundColor(0xFF04FF7C);
                                            } else if (i == 1) {
                                                fangan2_root_rl.setBackgroundColor(0xFF04FF7C);
                                            } else if (i == 2) {
                                                fangan3_root_rl.setBackgroundColor(0xFF04FF7C);
                                            }
                                        } else {
                                            if (i == 0) {
                                                fangan1_root_rl.setBackgroundColor(0xFFFFFFFF);
                                            } else if (i == 1) {
                                                fangan2_root_rl.setBackgroundColor(0xFFFFFFFF);
                                            } else if (i == 2) {
                                                fangan3_root_rl.setBackgroundColor(0xFFFFFFFF);
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                        break;
                    // ROLE_USER_TASK_客服 and ROLE_USER_TASK_执行 both get the single-row view of the
                    // chosen scheme with a gray yi_chuang_jian_ren_wu label; ROLE_USER_TASK_客户
                    // matches no case and sees all filled rows with an empty gray button.
                    case StaInfo.REQUIREMENT_STATE_已发布任务:
                        int role1 = CoreManager.getSelf(mContext).getAppRole();
                        switch (role1) {
                            case StaInfo.ROLE_USER_TASK_客服:
                            case StaInfo.ROLE_USER_TASK_执行:
                                chitdc_ok_btn_tv.setText(mContext.getString(R.string.yi_chuang_jian_ren_wu));
                                chitdc_ok_btn_tv.setBackgroundResource(R.drawable.circle_corner_gray);

                                fangan1_root_rl.setVisibility(View.GONE);
                                fangan2_root_rl.setVisibility(View.GONE);
                                fangan3_root_rl.setVisibility(View.GONE);
                                // 显示已选中的方案
                                SchemeBean schemeBean = null;
                                if (!TextUtils.isEmpty(requirementBean.getSelectedSchemeId()) && requirementBean.getSchemeResponseList() != null) {
                                    List<SchemeBean> schemeBeans = requirementBean.getSchemeResponseList();
                                    for (int i = 0; i < schemeBeans.size(); i++) {
                                        SchemeBean schemeBeanItem = schemeBeans.get(i);
                                        if (requirementBean.getSelectedSchemeId().equals(schemeBeanItem.getId())) {
                                            schemeBean = schemeBeanItem;
                                            break;
                                        }
                                    }
                                }
                                if (schemeBean != null) {
                                    fangan1_root_rl.setVisibility(View.VISIBLE);
                                    chitdc_content_tv.setText(mContext.getString(R.string.fang_an) + schemeBean.getOrderNumber());
                                    chitdc_content1_tv.setText(schemeBean.getTitle() + "\n" + schemeBean.getBrief());
                                }
                                break;
                        }
                        break;
                }
            }
        }
        // Listeners are attached on every bind and read mdata when clicked, not the message passed
        // in, so a tap acts on whatever mdata holds at that moment.
        chitdc_ok_btn_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReadMessage(mdata);
                // The event carries the button's displayed text, so when no status and role case
                // matched it carries an empty string.
                MessageEventScheme schemeEvent = new MessageEventScheme(mdata, chitdc_ok_btn_tv.getText().toString());
                EventBus.getDefault().post(schemeEvent);
            }
        });
        // Each radio icon posts a fixed label naming its row ("选中方案1", "选中方案2", "选中方案3") instead
        // of the button text; the icons are visible only for ROLE_USER_TASK_客户 in
        // REQUIREMENT_STATE_方案已给用户.
        fangan1_btn_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReadMessage(mdata);
                MessageEventScheme schemeEvent = new MessageEventScheme(mdata, "选中方案1");
                EventBus.getDefault().post(schemeEvent);
            }
        });
        fangan2_btn_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReadMessage(mdata);
                MessageEventScheme schemeEvent = new MessageEventScheme(mdata, "选中方案2");
                EventBus.getDefault().post(schemeEvent);
            }
        });
        fangan3_btn_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendReadMessage(mdata);
                MessageEventScheme schemeEvent = new MessageEventScheme(mdata, "选中方案3");
                EventBus.getDefault().post(schemeEvent);
            }
        });
    }

    /**
     * Opens the requirement detail screen for the held message, parsing its content again rather
     * than reusing the result from fillData.
     */
    @Override
    protected void onRootClick(View v) {
        // Gson returns null for null or empty content, so the check below also covers messages
        // with no body.
        RequirementBean requirementBean = new Gson().fromJson(mdata.getContent(), RequirementBean.class);
        // Without an id there is nothing to open, so the tap is ignored.
        if (requirementBean == null || TextUtils.isEmpty(requirementBean.getId())) {
            return;
        }
        RequirementDetailActivity.startActivity(mContext, requirementBean.getId());
    }

    private class DanxuanBtnClickListener extends ClickUtils.OnClickListener {
        @Override
        public void onClick(View v, int id, int x, int y) {
        }

    }

    /**
     * Always true for scheme messages; fillData shows or hides ivUnRead for received ones.
     */
    @Override
    public boolean enableUnRead() {
        return true;
    }

    /**
     * isMySend true selects chat_from_item_scheme and false selects chat_to_item_scheme; both must
     * contain every id looked up in initView.
     */
    @Override
    public int itemLayoutId(boolean isMySend) {
        return isMySend ? R.layout.chat_from_item_scheme : R.layout.chat_to_item_scheme;
    }

}
