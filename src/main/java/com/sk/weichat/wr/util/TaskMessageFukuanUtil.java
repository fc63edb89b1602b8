/*
 * Lets the user pick WeChat or Alipay for a task, asks the server to create a payment order, hands
 * the returned OrderPayBean to the matching payment wrapper, and reacts to a successful payment.
 * Control runs from showSelectPayTypeDialog to startPay, which does the POST, then to startWeiPay
 * or startAliPay, whose PayCallBack calls paySuccessEvent on result code 0. paySuccessEvent
 * dispatches on the activity type. A ChatActivity has its task messages rewritten through
 * paySuccessEvent2, a TaskInfoActivity handles the event itself, and any other activity gets only
 * the success toast.
 */
package com.sk.weichat.wr.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.me.redpacket.WeChatWay;
import com.sk.weichat.ui.me.redpacket.alipay.AliPayWay;
import com.sk.weichat.ui.me.redpacket.alipay.OrderPayBean;
import com.sk.weichat.ui.me.redpacket.alipay.PayCallBack;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ChatContentView;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.List;

public class TaskMessageFukuanUtil {


    /**
     * 显示选择支付方式的弹框
     */
    public static void showSelectPayTypeDialog(final BaseActivity activity,
                                               final TaskBean taskBean) {
        // Item index 0 is WeChat and index 1 is Alipay. They map to payType "1" and "2", and index
        // 0 is preselected.
        String[] zhifufangshi = new String[]{activity.getString(R.string.wei_xin),
                activity.getString(R.string.zhi_fu_bao)};
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.xuan_ze_zhi_fu_fang_shi))
                .setSingleChoiceItems(zhifufangshi, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item starts payment at once, with no confirm button, then
                        // closes the dialog.
                        String payType = which == 0 ? "1" : "2";
                        // Passes the result of taskBean.clone() rather than the caller's instance
                        // into the payment flow.
                        startPay(activity, taskBean.clone(), payType);
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    private static void startPay(final BaseActivity activity,
                                 final TaskBean taskBean,
                                 final String payType) {
        if (taskBean == null) {
            return;
        }

        OkGo.<XZResponse<OrderPayBean>>post(CoreManager.requireConfig(activity).jdg_URL_PAY)
                .tag(activity)
                .headers("Authorization",  CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params("topicId", taskBean.getType()) // 分类ID
                .params("tradeCode", taskBean.getId()) // 任务ID
                .params("type", payType) // 支付类型, 1=微信, 2=支付宝
                .params("amount", taskBean.getPrice()) // 价格
                .execute(new JsonCallback<XZResponse<OrderPayBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<OrderPayBean>> response) {
                        super.onSuccess(response);
                        // Any progress dialog is dismissed on both the success and error paths.
                        DialogHelper.dismissProgressDialog();
                        // A non-200 code or a missing order shows the server message and ends the
                        // flow before any payment wrapper is called.
                        if (response.body().code != 200 || response.body().data == null) {
                            ToastUtil.showToast(activity, response.body().msg);
                            return;
                        }

                        OrderPayBean bean = response.body().data;

                        // There is no default case. payType only ever comes from the dialog as "1"
                        // or "2".
                        switch (payType) {
                            case "1":
                                startWeiPay(activity, taskBean, bean);
                                break;
                            case "2":
                                startAliPay(activity, taskBean, bean);
                                break;

                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<OrderPayBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });

    }

    private static void startWeiPay(final BaseActivity activity,
                                    final TaskBean taskBean,
                                    OrderPayBean orderBean) {
        if (taskBean == null) {
            return;
        }

        WeChatWay.getInstance("YOUR_WECHAT_APP_ID").startPay(activity, orderBean,
                new PayCallBack() {
                    @Override
                    public void onResponse(int code) {
                        // Result code 0 is treated as success. Any other code shows the failure
                        // toast and skips paySuccessEvent.
                        if (code != 0) {
                            ToastUtil.showToast(activity, activity.getString(R.string.zhi_fu_shi_bai));
                            return;
                        }

                        ToastUtil.showToast(activity, activity.getString(R.string.zhi_fu_cheng_gong));
                        paySuccessEvent(activity, taskBean);
                    }
                });
    }

    private static void startAliPay(final BaseActivity activity,
                                    final TaskBean taskBean,
                                    OrderPayBean orderBean) {
        if (taskBean == null) {
            return;
        }

        new AliPayWay().startPay(activity, orderBean,
                new PayCallBack() {
                    @Override
                    public void onResponse(int code) {
                        // Same rule as the WeChat path: only code 0 leads to paySuccessEvent.
                        if (code != 0) {
                            ToastUtil.showToast(activity, activity.getString(R.string.zhi_fu_shi_bai));
                            return;
                        }

                        ToastUtil.showToast(activity, activity.getString(R.string.zhi_fu_cheng_gong));
                        paySuccessEvent(activity, taskBean);
                    }
                });
    }


    /**
     * Uses the ChatActivity's own message list and content view, so the change is made to the list
     * the chat screen displays.
     */
    public static void paySuccessEvent(BaseActivity activity, TaskBean taskBean) {
        if (activity instanceof ChatActivity) {
            ChatActivity chatActivity = (ChatActivity) activity;

            paySuccessEvent2(chatActivity, taskBean, chatActivity.mChatMessages, chatActivity.mChatContentView);
        } else if (activity instanceof TaskInfoActivity) {
            TaskInfoActivity taskInfoActivity = (TaskInfoActivity) activity;
            taskInfoActivity.paySuccessEvent(taskBean);
        }
    }

    /**
     * Scans the whole list with no break, so every type-2000 message whose task id matches and
     * whose status is "4" is set to "6". A matching message with any other status, for example "6"
     * already, is left unchanged.
     */
    public static void paySuccessEvent2(BaseActivity activity, TaskBean taskBean,
                                       List<ChatMessage> allMessages, ChatContentView chatContentView) {

        // 倒序修改的消息体
        for (int i = allMessages.size() - 1; i >= 0; i--) {
            ChatMessage chatMessage = allMessages.get(i);
            if (chatMessage.getType() != 2000) {
                continue;
            }

            // Messages whose content does not parse or has no task id are skipped.
            TaskBean bean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
            if (bean == null || TextUtils.isEmpty(bean.getId())) {
                continue;
            }
            if (!bean.getId().equals(taskBean.getId())) {
                continue;
            }

            if (!"4".equals(bean.getTaskStatus())) {
                continue;
            }

            bean.setTaskStatus("6");
            String content = new Gson().toJson(bean);
            chatMessage.setContent(content);

            // The conversation key is the other party: toUserId when this user sent the message,
            // fromUserId otherwise.
            ChatMessageDao.getInstance().
                    updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(),
                            chatMessage.isMySend() ? chatMessage.getToUserId() : chatMessage.getFromUserId(),
                            chatMessage.getPacketId(),
                            content);
        }

        // The view is refreshed even when no message matched.
        if (chatContentView != null) {
            chatContentView.notifyDataSetInvalidated(true);
        }
    }

}
