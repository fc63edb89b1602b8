/*
 * Binds one task row on the executor side, used for two item types: the plain order list and the
 * refund list. Title, price and creation time are filled on every bind with a non-null bean.
 * option.itemType_loc then picks which status mapping is used and whether the two action buttons
 * show. The buttons get fixed click tags once in initView, so whoever handles the clicks can tell
 * agree-refund from reject-refund. getStateStr and getStateStr2 map the task status string to
 * localized text for the order list and the refund list.
 */
package com.sk.weichat.wr.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;

/**
 * 订餐人员点餐：列表样式
 */
public class ItemTaskListDingcanByZhixingViewHolder extends MyViewHolder {
    private RelativeLayout itbzxl_root_rl;
    private TextView itbzxl_title_tv;    //任务标题
    private TextView itbzxl_status_tv;   //任务状态
    private TextView itbzxl_price_tv;    //任务金额
    private TextView itbzxl_create_time_tv; //创建时间

    private TextView itbzxl_ok_btn_tv;//按钮1
    private TextView itbzxl_cancel_btn_tv;//按钮2

    public ItemTaskListDingcanByZhixingViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    @Override
    public void initView(View itemView) {
        super.initView(itemView);
        itbzxl_root_rl = itemView.findViewById(R.id.itbzxl_root_rl);
        itbzxl_title_tv = itemView.findViewById(R.id.itbzxl_title_tv);
        itbzxl_status_tv = itemView.findViewById(R.id.itbzxl_status_tv);
        itbzxl_price_tv = itemView.findViewById(R.id.itbzxl_price_tv);
        itbzxl_create_time_tv = itemView.findViewById(R.id.itbzxl_create_time_tv);

        itbzxl_ok_btn_tv = itemView.findViewById(R.id.itbzxl_ok_btn_tv);
        // The tag is set only here and setData never changes it, though setData does change the
        // button text.
        itbzxl_ok_btn_tv.setTag(StaItem.CLICK_TAG_AGREE_TUIKUAN);
        itbzxl_cancel_btn_tv = itemView.findViewById(R.id.itbzxl_cancel_btn_tv);
        itbzxl_cancel_btn_tv.setTag(StaItem.CLICK_TAG_REJECT_TUIKUAN);
    }

    @Override
    public void setData(LocalOption option) {
        super.setData(option);
        TaskBean data = (TaskBean) option.obj0;
        if (null != data) {
            itbzxl_title_tv.setText(MyApplication.getContext().getString(R.string.biao_ti_mao_hao) + data.getTitle());
            // The 元 suffix is appended to whatever getPrice returns.
            itbzxl_price_tv.setText(data.getPrice() + "元");
            itbzxl_create_time_tv.setText(MyApplication.getContext().getString(R.string.chuang_jian_shi_jian) + data.getCreatTime());

            // Any item type other than these two leaves the status text and button visibility from
            // the previous bind.
            switch (option.itemType_loc) {
                case StaItem.ITEM_任务列表_全部执行://点餐列表
                    // The order list never shows the refund buttons, so a reused refund row loses
                    // them here.
                    itbzxl_status_tv.setText(getStateStr(data.getTaskStatus()));
                    itbzxl_ok_btn_tv.setVisibility(View.GONE);
                    itbzxl_cancel_btn_tv.setVisibility(View.GONE);
                    break;
                case StaItem.ITEM_任务列表_全部执行退款用://退款列表
                    itbzxl_status_tv.setText(getStateStr2(data.getTaskStatus()));
                    //0.根据任务状态显示不同的退款按钮
                    // Only "12" shows the buttons; any other status, or none, hides them.
                    switch (String.valueOf(data.getTaskStatus())){
                        case StaInfo.ORDER_STATE_申请退款:
                            //申请退款中: 显示同意/拒绝退款按钮
                            itbzxl_ok_btn_tv.setVisibility(View.VISIBLE);
                            itbzxl_ok_btn_tv.setText(MyApplication.getContext().getString(R.string.tong_yi_tui_kuan));
                            itbzxl_cancel_btn_tv.setVisibility(View.VISIBLE);
                            itbzxl_cancel_btn_tv.setText(MyApplication.getContext().getString(R.string.ju_jue_tui_kuan));
                            break;
                        // Completed and rejected refunds fall through into default and hide both
                        // buttons.
                        case StaInfo.ORDER_STATE_退款完成:
                        case StaInfo.ORDER_STATE_退款拒绝:
                        default:
                            itbzxl_ok_btn_tv.setVisibility(View.GONE);
                            itbzxl_cancel_btn_tv.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * 任务状态字符串
     */
    private String getStateStr(String state) {
        // A null or empty status returns an empty string before the switch, so it shows a blank
        // status rather than the default text.
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        // Several codes share a label: the two payment states map to one string, completed and
        // rated map to another, and any unlisted code gets the same text as ORDER_STATE_答应创建.
        switch (state) {
            case StaInfo.ORDER_STATE_答应创建:
                return MyApplication.getContext().getString(R.string.ren_wu_yi_chuang_jian);
            case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
            case StaInfo.ORDER_STATE_用户确认已到账:
                return MyApplication.getContext().getString(R.string.ren_wu_yi_sheng_cheng);
            case StaInfo.ORDER_STATE_答应确认:
                return MyApplication.getContext().getString(R.string.ren_wu_dai_chu_li);
            case StaInfo.ORDER_STATE_任务完成:
            case StaInfo.ORDER_STATE_用户已评价:
                return MyApplication.getContext().getString(R.string.ren_wu_wan_cheng);
            default:
                return MyApplication.getContext().getString(R.string.ren_wu_yi_chuang_jian);
        }
    }

    /**
     * 退款状态字符串
     */
    private String getStateStr2(String state) {
        if (TextUtils.isEmpty(state)) {
            return "";
        }
        // An unlisted refund status reads the same as ORDER_STATE_申请退款, so a bad code still shows
        // the pending-refund text.
        switch (state) {
            case StaInfo.ORDER_STATE_申请退款:
                return MyApplication.getContext().getString(R.string.shen_qing_tui_kuan);
            case StaInfo.ORDER_STATE_退款完成:
                return MyApplication.getContext().getString(R.string.tui_kuan_wan_cheng);
            case StaInfo.ORDER_STATE_退款拒绝:
                return MyApplication.getContext().getString(R.string.tui_kuan_ju_jue);
            default:
                return MyApplication.getContext().getString(R.string.shen_qing_tui_kuan);
        }
    }
}
