/*
 * Builds task-card chat messages of type 2000, whose content is TaskBean JSON, sends them to one
 * peer, and rewrites older task and requirement cards in the same conversation so they match the
 * newest status. sendTaskMessage builds the card and picks the recipient. sendMessage and sendMsg
 * stamp, store and send it. sendTaskChangePreMessage then changes earlier cards, both in the
 * passed list and in ChatMessageDao. submitToZhixing and zhixingFinishTask post the task to a
 * server with OkGo; on code 200 they either send a new card or return the updated task to the
 * screen that opened them. listenNewTaskMessage and changeStatusAfterRank apply the same kind of
 * rewrite for received cards and after ranking.
 */
package com.sk.weichat.wr.util;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.bean.PrivacySetting;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.fragment.TaskFragment;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.helper.PrivacySettingHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.MucChatActivity;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.util.TimeUtils;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ChatContentView;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.localsave.ChangeTaskStateBean;
import com.sk.weichat.wr.localsave.ChangeTaskStateBeanDBM;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Holds static helpers only and keeps no fields of its own. Shared state lives in the passed
 * activity (its coreManager, message list and content view), in ChatMessageDao, in
 * ChangeTaskStateBeanDBM and in TaskFragment.isBackRefresh.
 */
public class TaskMessageSendUtil {

    //切换需求订单消息卡片的状态
    public static void sendTaskMessage(BaseActivity activity, TaskBean taskBean) {
        // isAuthenticated returns false on every path, so this check does not stop the method. Its
        // effect is a reconnect attempt when the user is logged out.
        if (isAuthenticated(activity)) {
            return;
        }
        if (taskBean == null) {
            return;
        }
        // A task without a type is not turned into a card.
        if (TextUtils.isEmpty(taskBean.getType())) {
            return;
        }

        ChatMessage chatMessage = new ChatMessage();
        // 2000 is the type that the rewrite methods below parse back as TaskBean.
        chatMessage.setType(2000);
        chatMessage.setFromUserId(activity.coreManager.getSelf().getUserId());
        chatMessage.setFromUserName(activity.coreManager.getSelf().getNickName());
        // The whole TaskBean goes into the content. The receiver and later rewrites read it with
        // Gson, so its fields must stay Gson-serialisable.
        chatMessage.setContent(new Gson().toJson(taskBean));
        chatMessage.setObjectId("");
        String messageTo = "";

        // The recipient depends on the sender's role: 客服 sends to the task's userId, while 客户 and
        // 执行 both send to cServiceId. Any other role leaves messageTo as the empty string, and
        // that value is still passed on for saving and sending.
        switch (activity.coreManager.getSelf().getAppRole()) {
            case StaInfo.ROLE_USER_TASK_客服:
                messageTo = taskBean.getUserId();
                break;
            case StaInfo.ROLE_USER_TASK_客户:
                messageTo = taskBean.getcServiceId();
                break;
            case StaInfo.ROLE_USER_TASK_执行:
                messageTo = taskBean.getcServiceId();
                break;
        }

        //单聊 发送消息
        sendMessage(activity, chatMessage, messageTo);

        //Activity 更新
        if (activity instanceof ChatActivity) {
            // In the open chat screen the new card is added to the live list and redrawn first.
            // The rewrite then runs over that same list, and it skips this card by its packet id.
            ChatActivity chatActivity = (ChatActivity) activity;
            chatActivity.mChatMessages.add(chatMessage);
            chatActivity.mChatContentView.notifyDataSetInvalidated(true);

            sendTaskChangePreMessage(activity,chatActivity.mChatMessages,chatMessage,chatActivity.mChatContentView);
        }else{
            // Outside a chat screen, the stored history with this peer is loaded from time 0.0 and
            // reversed, because the rewrite loops start at the last element. sendMessage has
            // already saved the new card, so it may be in this list; it is skipped by packet id. A
            // null view means only the stored copies change.
            List<ChatMessage> messages = ChatMessageDao.getInstance().searchMessagesByTime(activity.coreManager.getSelf().getUserId(),messageTo,0.0);
            Collections.reverse(messages);
            sendTaskChangePreMessage(activity,messages,chatMessage,null);
        }

    }

    /**
     * Fills the sender, routing, encryption and timing fields, stores the message locally, and
     * only then hands it to CoreManager for sending.
     */
    private static void sendMessage(BaseActivity activity,ChatMessage chatMessage,String messageTo) {
        chatMessage.setFromUserId(activity.coreManager.getSelf().getUserId());
        PrivacySetting privacySetting = PrivacySettingHelper.getPrivacySettings(activity);
        // The multiple-devices privacy setting picks the fromId value: 1 gives "android", and any
        // other value gives "youjob".
        boolean openReadState = privacySetting.getMultipleDevices() == 1;
        if (openReadState) {
            chatMessage.setFromId("android");
        } else {
            chatMessage.setFromId("youjob");
        }
        chatMessage.setToUserId(messageTo);
        // deleteTime -1 is set on every card sent here.
        chatMessage.setDeleteTime(-1L);
        // isEncrypt copies the privacy flag: 1 stays 1, and any other value is stored as 0.
        boolean isEncrypt = privacySetting.getIsEncrypt() == 1;
        if (isEncrypt) {
            chatMessage.setIsEncrypt(1);
        } else {
            chatMessage.setIsEncrypt(0);
        }
        // The resend count is taken from the message type through ChatMessageDao.fillReCount.
        chatMessage.setReSendCount(ChatMessageDao.fillReCount(chatMessage.getType()));
        // The packet id is a random UUID with its dashes removed, giving 32 hex characters. The
        // rewrite loops compare this id so a card is never rewritten against itself.
        chatMessage.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        //发送消息的时候重新计算一个发送时间 并显示 以此时间为准
        chatMessage.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        // The message is saved under the pair (own user id, messageTo). The rewrite loops later
        // rebuild the same pair from toUserId or fromUserId.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(activity.coreManager.getSelf().getUserId(), messageTo, chatMessage);
        sendMsg(activity,chatMessage,messageTo);
    }

    /**
     * Sends through CoreManager after the same login check as sendTaskMessage, which likewise does
     * not stop the call.
     */
    private static void sendMsg(BaseActivity activity,ChatMessage chatMessage,String toUserId) {
        if (isAuthenticated(activity)) {
            return;
        }
        activity.coreManager.sendChatMessage(toUserId, chatMessage);
    }

    //发送任务状态改变消息后 检查并更新之前任务消息的状态
    public static void sendTaskChangePreMessage(BaseActivity activity,List<ChatMessage> messages,ChatMessage message,ChatContentView chatContentView) {

        // Only a task card whose content parses to a TaskBean with a non-empty status starts a
        // rewrite. Anything else returns with no change.
        if (message == null) {
            return;
        }
        if (message.getType() != 2000) {
            return;
        }
        if (messages == null) {
            return;
        }
        TaskBean newBean = new Gson().fromJson(message.getContent(), TaskBean.class);
        if (newBean == null) {
            return;
        }
        if (TextUtils.isEmpty(newBean.getTaskStatus())) {
            return;
        }
        boolean isNeedNotifyChange = false;

        // For the five statuses listed first, the list is scanned from its end towards index 0. At
        // most one earlier card of the same task id whose status differs is set to the new status;
        // changedNum blocks any further match, but the loop still runs to index 0. Example: cards
        // A(id 7, X), B(id 7, Y), then the new card (id 7, Z) at the end; B becomes Z and A is
        // left as X.
        switch (newBean.getTaskStatus()){
            case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
            case StaInfo.ORDER_STATE_用户确认已到账:
            case StaInfo.ORDER_STATE_申请退款:
            case StaInfo.ORDER_STATE_答应确认:
            case StaInfo.ORDER_STATE_用户取消:
                int changedNum = 0;
                for (int i = messages.size()-1; i >= 0; i--) {
                    if (messages.get(i).getType() == 2000 && !messages.get(i).getPacketId().equals(message.getPacketId()) && changedNum < 1) {
                        TaskBean taskBean = new Gson().fromJson(messages.get(i).getContent(), TaskBean.class);
                        // Cards whose content has no id are skipped, so the id comparison below
                        // cannot fail on null.
                        if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())) {
                            if (taskBean.getId().equals(newBean.getId()) && !newBean.getTaskStatus().equals(taskBean.getTaskStatus())) {
                                taskBean.setTaskStatus(newBean.getTaskStatus());
                                String newContent = new Gson().toJson(taskBean);
                                messages.get(i).setContent(newContent);
                                // The DAO row is found by own user id, the peer and the packet id.
                                // The peer is toUserId for a card this user sent and fromUserId
                                // for one they received.
                                ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                                isNeedNotifyChange = true;
                                changedNum ++;
                            }
                        }
                    }
                }
                break;
            // For 答应创建, up to 20 earlier cards of the same task that are still in 答应创建 are set to
            // 已失效. After this only the new card keeps that status. The counter counts rewrites,
            // not cards scanned.
            case StaInfo.ORDER_STATE_答应创建:
                int maxLoopNum = 20;
                int currentLoopNum = 0;
                for (int i = messages.size()-1; i >= 0; i--) {
                    if (messages.get(i).getType() == 2000 && !messages.get(i).getPacketId().equals(message.getPacketId()) && currentLoopNum < maxLoopNum) {
                        TaskBean taskBean = new Gson().fromJson(messages.get(i).getContent(), TaskBean.class);
                        if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())) {
                            if (taskBean.getId().equals(newBean.getId()) && StaInfo.ORDER_STATE_答应创建.equals(taskBean.getTaskStatus())) {
                                taskBean.setTaskStatus(StaInfo.ORDER_STATE_已失效);
                                String newContent = new Gson().toJson(taskBean);
                                messages.get(i).setContent(newContent);
                                ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                                isNeedNotifyChange = true;
                                currentLoopNum ++;
                            }
                        }
                    }
                }
                break;

        }


        //判断是否需要更新需求卡片
        if (newBean.isModifySchemeStatus()) {
            // When the new task says so, every requirement card (type 1900, RequirementBean JSON)
            // still in 用户已选择方案 is moved to 已发布任务. No requirement id is compared here.
            for (int i = messages.size()-1; i >= 0; i--) {
                if (messages.get(i).getType() == 1900) {
                    RequirementBean reqBean = new Gson().fromJson(messages.get(i).getContent(), RequirementBean.class);
                    if (reqBean != null && StaInfo.REQUIREMENT_STATE_用户已选择方案.equals(reqBean.getReqStatus())) {
                        reqBean.setReqStatus(StaInfo.REQUIREMENT_STATE_已发布任务);
                        String newContent = new Gson().toJson(reqBean);
                        messages.get(i).setContent(newContent);
                        ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                        isNeedNotifyChange = true;
                    }
                }
            }
        }

        // The view is redrawn only if some card changed and a view was given. The non-chat path
        // passes null, so there only the DAO rows change.
        if (isNeedNotifyChange && chatContentView != null) {
            chatContentView.notifyDataSetInvalidated(true);
        }
    }

    //点赞好评之后 发布中状态改为已完成状态
    public static void changeStatusAfterRank(BaseActivity activity,List<ChatMessage> messages,TaskBean newBean,ChatContentView chatContentView) {
        // This reacts only to the status 用户已评价. Every task card in the list that is in 任务完成 is set
        // to 用户已评价, whatever its task id. No packet id is skipped, because newBean is not a
        // message in the list.
        if (messages == null) {
            return;
        }
        if (newBean == null) {
            return;
        }
        if (TextUtils.isEmpty(newBean.getTaskStatus())) {
            return;
        }
        boolean isNeedChange = false;
        switch (newBean.getTaskStatus()) {
            case StaInfo.ORDER_STATE_用户已评价:
                for (int i = messages.size()-1; i >= 0; i--) {
                    if (messages.get(i).getType() != 2000) {
                        continue;
                    }
                    TaskBean taskBean = new Gson().fromJson(messages.get(i).getContent(), TaskBean.class);
                    if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())) {
                        if (StaInfo.ORDER_STATE_任务完成.equals(taskBean.getTaskStatus())) {
                            taskBean.setTaskStatus(StaInfo.ORDER_STATE_用户已评价);
                            String newContent = new Gson().toJson(taskBean);
                            messages.get(i).setContent(newContent);
                            ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                            isNeedChange = true;
                        }
                    }
                }
                break;
            default:
                break;
        }

        if (isNeedChange && chatContentView != null) {
            chatContentView.notifyDataSetInvalidated(true);
        }
    }

    //提交直型接口
    public static void submitToZhixing(BaseActivity activity, TaskBean taskBean) {
        // The request parameters come from toMap2 with the access token and task id. The token is
        // also sent as the Authorization header and as an access_token parameter. The progress
        // dialog shown next is dismissed in both onSuccess and onError.
        Map<String, String> map = taskBean.toMap2(CoreManager.requireSelfStatus(activity).accessToken, taskBean.getId());
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(CoreManager.requireConfig(activity).jdg_service_sure_order)
                .tag(activity)
                .headers("Authorization", CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params(map)
                .execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onSuccess(response);
                        DialogHelper.dismissProgressDialog();
                        // A call succeeds only with code 200 and non-null data. Any other reply
                        // shows the server's msg as a toast and leaves the task as it was.
                        if (response.body().code == 200 && response.body().data != null) {
                            // The status returned by the server is copied into the task. In a chat
                            // screen, a clone of the task is then sent as a new card, which also
                            // rewrites the older cards.
                            taskBean.setTaskStatus(response.body().data.taskStatus);
                            if (activity instanceof ChatActivity) {
                                TaskMessageSendUtil.sendTaskMessage(activity,taskBean.clone());
                            } else if (activity instanceof TaskInfoActivity) {
                                // In the task detail screen, the task JSON is returned as the
                                // result. The result code depends on where the screen was opened
                                // from, and FROM_MAIN also sets the list refresh flag. For any
                                // other source value the screen finishes without setting a result.
                                TaskInfoActivity taskInfoActivity = (TaskInfoActivity) activity;
                                Intent intent = new Intent();
                                intent.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, taskBean.toJson());
                                if (taskInfoActivity.from == TaskInfoActivity.FROM_CHAT) {
                                    taskInfoActivity.setResult(ActivityCode.RESULT_CODE_TO_CHAT,
                                            intent);
                                } else if (taskInfoActivity.from == TaskInfoActivity.FROM_MAIN) {
                                    taskInfoActivity.setResult(ActivityCode.RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN,
                                            intent);
                                    //设置任务列表状态
                                    TaskFragment.isBackRefresh = true;
                                }
                                taskInfoActivity.finish();
                            }
                        } else {
                            ToastUtil.showToast(activity, response.body().msg);
                        }

                    }

                    @Override
                    public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });
    }

    /**
     * Posts to the finish endpoint with the same auth and map as submitToZhixing, plus an explicit
     * taskId parameter. A successful reply is acted on only when the user's role is 执行; for other
     * roles only the dialog is dismissed.
     */
    public static void zhixingFinishTask(BaseActivity activity, TaskBean taskBean) {
        Map<String, String> map = taskBean.toMap2(CoreManager.requireSelfStatus(activity).accessToken, taskBean.getId());
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(CoreManager.requireConfig(activity).jdg_zhixing_finish_order)
                .tag(activity)
                .headers("Authorization", CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params("taskId",taskBean.getId())
                .params(map)
                .execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onSuccess(response);
                        DialogHelper.dismissProgressDialog();
                        if (response.body().code == 200 && response.body().data != null) {
                            switch (activity.coreManager.getSelf().getAppRole()) {
                                case StaInfo.ROLE_USER_TASK_执行:
                                    if (activity instanceof MucChatActivity) {
                                        //遍历消息列表 把状态为18的任务消息改成接口返回的状态
                                        MucChatActivity chatActivity = (MucChatActivity) activity;
                                        // Every task card in the group chat that is still in 答应确认
                                        // takes the server's status, whatever its task id. Its DAO
                                        // row is found by the message's objectId rather than by
                                        // the sender or recipient.
                                        for (int i = chatActivity.mChatMessages.size() - 1; i >= 0; i--) {
                                            if (chatActivity.mChatMessages.get(i).getType() == 2000) {
                                                TaskBean taskBean1 = new Gson().fromJson(chatActivity.mChatMessages.get(i).getContent(), TaskBean.class);
                                                if (taskBean1 != null && !TextUtils.isEmpty(taskBean1.getId())) {
                                                    if (StaInfo.ORDER_STATE_答应确认.equals(taskBean1.getTaskStatus())) {
                                                        taskBean1.setTaskStatus(response.body().data.taskStatus);
                                                        String newContent = new Gson().toJson(taskBean1);
                                                        chatActivity.mChatMessages.get(i).setContent(newContent);
                                                        ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), chatActivity.mChatMessages.get(i).getObjectId(), chatActivity.mChatMessages.get(i).getPacketId(), newContent);
                                                    }
                                                }
                                            }
                                        }

                                        if (chatActivity.mChatContentView != null) {
                                            // The group chat view is redrawn with false, whereas
                                            // the single-chat rewrites pass true.
                                            chatActivity.mChatContentView.notifyDataSetInvalidated(false);
                                        }
                                    } else if (activity instanceof TaskInfoActivity) {
                                        TaskInfoActivity taskInfoActivity = (TaskInfoActivity) activity;
                                        // The server status is copied into the task before it is
                                        // returned to the caller as JSON.
                                        taskBean.setTaskStatus(response.body().data.taskStatus);
                                        Intent intent = new Intent();
                                        intent.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, taskBean.toJson());
                                        if (taskInfoActivity.from == TaskInfoActivity.FROM_CHAT) {
                                            taskInfoActivity.setResult(ActivityCode.RESULT_CODE_TO_CHAT,
                                                    intent);
                                        } else if (taskInfoActivity.from == TaskInfoActivity.FROM_MAIN) {
                                            taskInfoActivity.setResult(ActivityCode.RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN,
                                                    intent);
                                            //用户设置任务列表状态
                                            TaskFragment.isBackRefresh = true;

                                            //存储数据 用户提交点赞之后再改变列表中的状态
                                            ChangeTaskStateBean changeTaskStateBean = new ChangeTaskStateBean();
                                            // A pending change is recorded for this task id and
                                            // role: from 答应确认 to 任务完成, with changeNum 1 and
                                            // isAlreadyChange false. It is stored through
                                            // ChangeTaskStateBeanDBM.
                                            changeTaskStateBean.setIsAlreadyChange(false);
                                            changeTaskStateBean.setChangeNum(1);
                                            changeTaskStateBean.setOldState(StaInfo.ORDER_STATE_答应确认);
                                            changeTaskStateBean.setNewState(StaInfo.ORDER_STATE_任务完成);
                                            changeTaskStateBean.setTaskID(taskBean.getId());
                                            changeTaskStateBean.setAppRole(taskInfoActivity.coreManager.getSelf().getAppRole());
                                            ChangeTaskStateBeanDBM.getInstance(activity).insertChangeTaskStateBean(changeTaskStateBean);
                                        }
                                        // The detail screen is closed whichever source value it
                                        // had.
                                        taskInfoActivity.finish();
                                    }
                                    break;
                            }
                        } else {
                            ToastUtil.showToast(activity, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });
    }

    //监听新任务消息，标记旧的任务状态
    public static void listenNewTaskMessage(BaseActivity activity,List<ChatMessage> messages,ChatMessage newMessage,ChatContentView chatContentView) {
        // Handles a card that has just arrived in the chat. Unlike sendTaskChangePreMessage, it
        // reacts to only three statuses plus 答应创建, never touches requirement cards, and redraws
        // with false.
        if (newMessage == null) {
            return;
        }
        if (newMessage.getType() != 2000) {
            return;
        }
        if (messages == null) {
            return;
        }
        TaskBean newTaskBean = new Gson().fromJson(newMessage.getContent(), TaskBean.class);
        if (newTaskBean == null) {
            return;
        }
        if (TextUtils.isEmpty(newTaskBean.getTaskStatus())) {
            return;
        }

        boolean needChange = false;
        switch (newTaskBean.getTaskStatus()) {
            case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
            case StaInfo.ORDER_STATE_申请退款:
            case StaInfo.ORDER_STATE_用户取消:
                // Scans from the end of the list and skips non-task cards and the new card itself.
                for (int i = messages.size()-1; i>=0; i--) {
                    if (messages.get(i).getType() != 2000) {
                        continue;
                    }
                    if (messages.get(i).getPacketId().equals(newMessage.getPacketId())) {
                        continue;
                    }

                    TaskBean taskBean = new Gson().fromJson(messages.get(i).getContent(), TaskBean.class);
                    if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())) {
                        if (taskBean.getId().equals(newTaskBean.getId()) && !newTaskBean.getTaskStatus().equals(taskBean.getTaskStatus())) {
                            taskBean.setTaskStatus(newTaskBean.getTaskStatus());
                            String newContent = new Gson().toJson(taskBean);
                            messages.get(i).setContent(newContent);
                            ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                            needChange = true;
                            // This break leaves the for loop after the first rewrite, so at most
                            // one earlier card of the task changes. The break below then leaves
                            // the switch.
                            break;
                        }
                    }
                }
                break;
            case StaInfo.ORDER_STATE_答应创建:
                int maxLoopNum = 20;
                int currentLoopNum = 0;
                for (int i = messages.size()-1; i >= 0; i--) {
                    if (messages.get(i).getType() == 2000 ){
                        // Here the limit is checked before the card is skipped by packet id, but
                        // the result matches sendTaskChangePreMessage: at most 20 cards set from
                        // 答应创建 to 已失效.
                        if ( currentLoopNum < maxLoopNum) {
                            if (messages.get(i).getPacketId().equals(newMessage.getPacketId())) {
                                continue;
                            }
                            TaskBean taskBean = new Gson().fromJson(messages.get(i).getContent(), TaskBean.class);
                            if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())) {
                                if (taskBean.getId().equals(newTaskBean.getId()) && StaInfo.ORDER_STATE_答应创建.equals(taskBean.getTaskStatus())) {
                                    taskBean.setTaskStatus(StaInfo.ORDER_STATE_已失效);
                                    String newContent = new Gson().toJson(taskBean);
                                    messages.get(i).setContent(newContent);
                                    ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(), messages.get(i).isMySend() ? messages.get(i).getToUserId() : messages.get(i).getFromUserId(), messages.get(i).getPacketId(), newContent);
                                    needChange = true;
                                    currentLoopNum++;
                                }
                            }
                        }
                    }
                }
                break;

        }

        // The view is redrawn only if a card changed and a view was given.
        if (needChange && chatContentView != null) {
            chatContentView.notifyDataSetInvalidated(false);
        }
    }

    /**
     * If the core manager is not logged in, this asks it to reconnect for the activity. It returns
     * false in every case, so callers go on with their work either way.
     */
    private static boolean isAuthenticated(BaseActivity activity) {
        if (!activity.coreManager.isLogin()) {
            activity.coreManager.autoReconnect(activity);
        }
        return false;
    }
}
