/*
 * Both methods parse a chat message's JSON content into a RequirementBean, build form parameters
 * from it, and POST them with OkGo, tagged with the activity and sending the current access token
 * both as the Authorization header and as a parameter. When the server answers with code 200, they
 * rewrite the requirement status inside matching messages of the in-memory list, save the new JSON
 * through ChatMessageDao, and refresh the chat view if one is given. The service-side method
 * updates only the newest message with the same packet id. The customer-side method updates every
 * message of the same type that carries the same requirement id.
 */
package com.sk.weichat.wr.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ChatContentView;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.SchemeBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchemeMessageSendUtil {

    /**
     * Sends every scheme in the requirement's list to the customer in one request. It returns
     * silently with no request and no toast when the message, its content, the parsed bean or its
     * scheme list is null.
     */
    public static void serviceSendSchemeToCustomer(final BaseActivity activity, final List<ChatMessage> allMessages, final ChatMessage message,
                                                   final ChatContentView mChatContentView) {
        if (message == null) {
            return;
        }
        if (message.getContent() == null) {
            return;
        }

        final RequirementBean bean;
        bean = new Gson().fromJson(message.getContent(), RequirementBean.class);
        if (bean == null) {
            return;
        }

        if (bean.getSchemeResponseList() == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("cServiceId", bean.getcServiceId());
        map.put("requirementId", bean.getId());

        // Joins the scheme ids with commas and then strips the trailing comma, so ids "a" and "b"
        // give "a,b," and then "a,b". An empty list leaves "", which is still sent.
        String schemeIds = "";
        for (int i = 0; i < bean.getSchemeResponseList().size(); i++) {
            schemeIds += bean.getSchemeResponseList().get(i).getId() + ",";
        }
        if (!TextUtils.isEmpty(schemeIds)) {
            schemeIds = schemeIds.substring(0, schemeIds.length() - 1);
        }

        map.put("schemeIds", schemeIds);

        OkGo.<XZResponse<Void>>post(CoreManager.requireConfig(activity).jdg_service_send_scheme_to_customer)
                .tag(activity)
                .headers("Authorization",  CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params(map)
                .execute(new JsonCallback<XZResponse<Void>>() {
                    // The server message is toasted at the end of this method whatever the code
                    // is, so a failure code still gives user feedback.
                    @Override
                    public void onSuccess(Response<XZResponse<Void>> response) {
                        super.onSuccess(response);
                        if (response.body().code == 200) {

                            // Walks from the newest message backwards and breaks at the first
                            // packet-id match, so at most one message is rewritten.
                            for (int i = allMessages.size() - 1; i >= 0; i--) {
                                ChatMessage chatMessage = allMessages.get(i);
                                if (!chatMessage.getPacketId().equals(message.getPacketId())) {
                                    continue;
                                }
                                RequirementBean reqBean = new Gson().fromJson(chatMessage.getContent(), RequirementBean.class);
                                // Skips messages whose content does not parse or has no
                                // requirement id, so only requirement cards are touched.
                                if (reqBean == null || TextUtils.isEmpty(reqBean.getId())) {
                                    continue;
                                }

                                reqBean.setReqStatus(StaInfo.REQUIREMENT_STATE_方案已给用户);
                                String content = new Gson().toJson(reqBean);
                                // Updates the in-memory message before the database, so the view
                                // refresh below shows the new status even though only the DAO
                                // makes it persist.
                                chatMessage.setContent(content);

                                // The conversation key here is the message's objectId, unlike the
                                // customer method, which derives it from the sender and receiver.
                                ChatMessageDao.getInstance().updateRequirementStatus(activity.coreManager.getSelf().getUserId(), chatMessage.getObjectId(),
                                        chatMessage.getPacketId(), content);
                                break;
                            }

                            // 通知 UI
                            if (mChatContentView != null) {
                                mChatContentView.notifyDataSetInvalidated(false);
                            }
                        }

                        ToastUtil.showToast(activity, response.body().msg);
                    }

                    @Override
                    public void onError(Response<XZResponse<Void>> response) {
                        super.onError(response);
                        ToastUtil.showNetError(activity);
                    }
                });
    }


    /**
     * 客户提交选中的方案，成功后把同一需求的消息状态改成20（已选择方案）
     */
    public static void customerSelectScheme(final BaseActivity activity, final List<ChatMessage> allMessages, final ChatMessage message,
                                            final ChatContentView mChatContentView) {
        // Same null guards as above: any missing piece returns without a request.
        if (message == null) {
            return;
        }
        if (message.getContent() == null) {
            return;
        }

        final RequirementBean bean;
        bean = new Gson().fromJson(message.getContent(), RequirementBean.class);
        if (bean == null) {
            return;
        }

        if (bean.getSchemeResponseList() == null) {
            return;
        }

        // Picks the first scheme flagged isTmpSelect. With three schemes where only the second is
        // flagged, its id is sent. If none is flagged, schemeId stays empty and nothing is sent.
        String schemeId = "";
        for (int i = 0; i < bean.getSchemeResponseList().size(); i++) {
            SchemeBean schemeBean = bean.getSchemeResponseList().get(i);

            // 有一个已选择了
            if (schemeBean.isTmpSelect) {
                schemeId = schemeBean.getId();
                break;
            }

        }

        if (TextUtils.isEmpty(schemeId)) {
            return;
        }

        // Effectively-final copy so the anonymous callback can read the chosen id.
        final String finalSelSchemeId = schemeId;

        Map<String, String> map = new HashMap<>();
        map.put("requirementId", bean.getId()); // 需求id
        map.put("schemeIds", schemeId); // 选中的方案id
        map.put("userId", activity.coreManager.getSelf().getUserId()); // 用户id

        OkGo.<XZResponse<Void>>post(CoreManager.requireConfig(activity).jdg_customer_select_scheme)
                .tag(activity)
                .headers("Authorization",  CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params(map)
                .execute(new JsonCallback<XZResponse<Void>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<Void>> response) {
                        super.onSuccess(response);
                        // Here the server message is shown before the code check, on both success
                        // and failure codes.
                        ToastUtil.showToast(activity, response.body().msg);

                        if (response.body().code == 200) {

                            // There is no break, so the whole list is scanned and every same-type
                            // message with the same requirement id gets the new status.
                            for (int i = allMessages.size() - 1; i >= 0; i--) {
                                ChatMessage chatMessage = allMessages.get(i);
                                if (chatMessage.getType() != message.getType()) {
                                    continue;
                                }

                                RequirementBean reqBean = new Gson().fromJson(chatMessage.getContent(), RequirementBean.class);
                                if (reqBean == null || TextUtils.isEmpty(reqBean.getId())) {
                                    continue;
                                }
                                if (!reqBean.getId().equals(bean.getId())) {
                                    continue;
                                }

                                reqBean.setReqStatus(StaInfo.REQUIREMENT_STATE_用户已选择方案);
                                // Only the message the user acted on records which scheme was
                                // chosen. Other copies get just the status change.
                                if (chatMessage.getPacketId().equals(message.getPacketId())) {
                                    reqBean.setSelectedSchemeId(finalSelSchemeId);
                                }
                                String content = new Gson().toJson(reqBean);
                                chatMessage.setContent(content);

                                // The conversation key is the other party: toUserId for messages
                                // sent by this user, fromUserId for received ones.
                                ChatMessageDao.getInstance().updateRequirementStatus(activity.coreManager.getSelf().getUserId(),
                                        chatMessage.isMySend() ? chatMessage.getToUserId() : chatMessage.getFromUserId(),
                                        chatMessage.getPacketId(), content);
                            }

                            // 通知 UI
                            if (mChatContentView != null) {
                                mChatContentView.notifyDataSetInvalidated(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<Void>> response) {
                        super.onError(response);
                        ToastUtil.showNetError(activity);
                    }
                });
    }
}
