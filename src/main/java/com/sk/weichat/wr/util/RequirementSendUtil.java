/*
 * Drives the requirement and task flows inside chat: claiming a requirement over HTTP, building a
 * group chat from a requirement, sending requirement messages, and rewriting older chat messages
 * when a newer status arrives. Group creation runs as a chain: getRequirementDetail fetches the
 * requirement, createGroupChat makes the room through coreManager and registers it with ROOM_ADD,
 * createRoomSuccess stores it locally, and inviteFriend adds members and opens MucChatActivity.
 * The status-sync methods walk the in-memory message list from newest to oldest, change matching
 * older messages both in that list and in ChatMessageDao, and then refresh the chat view. Each
 * step shares the BaseActivity for config, tokens, dialogs and navigation.
 */
package com.sk.weichat.wr.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.Area;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.PrivacySetting;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.bean.message.MucRoom;
import com.sk.weichat.broadcast.MsgBroadcast;
import com.sk.weichat.broadcast.MucgroupUpdateUtil;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.helper.PrivacySettingHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.message.MucChatActivity;
import com.sk.weichat.util.PreferenceUtils;
import com.sk.weichat.util.TimeUtils;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ChatContentView;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.QiangdanRequirementCallBackDataBean;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

public class RequirementSendUtil {


    //抢单
    public static void qiangdan(BaseActivity activity,
                                RequirementBean bean,
                                String zhixingCsId) {

        // The progress dialog opened here is closed in both onSuccess and onError.
        DialogHelper.showDefaulteMessageProgressDialog(activity);

        String jdgUrl = CoreManager.requireConfig(activity).jdg_zhixing_qiangdan;

        Map<String, String> params = new HashMap<>();
        params.put("requirementId",bean.getId());
        params.put("zhixingCsId",zhixingCsId);

        // The access token goes out twice, as the Authorization header and as an access_token
        // parameter; tag(activity) lets OkGo requests be cancelled by that tag.
        OkGo.<XZResponse<QiangdanRequirementCallBackDataBean>>post(jdgUrl)
                .tag(activity)
                .headers("Authorization",CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params(params)
                .execute(new JsonCallback<XZResponse<QiangdanRequirementCallBackDataBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<QiangdanRequirementCallBackDataBean>> response) {
                        super.onSuccess(response);

                        DialogHelper.dismissProgressDialog();

                        // The server message is always shown first; on the failure branch it is
                        // shown a second time.
                        ToastUtil.showToast(activity, response.body().msg);
                        // A claim counts as won only when all three hold: code 200, non-null data
                        // and grap equal to "1". For example, code 200 with grap "0" takes the
                        // else branch.
                        if (response.body().code == 200 &&
                                response.body().data != null &&
                                "1".equals(response.body().data.grap)) {
                            //抢单成功
                            ToastUtil.showToast(MyApplication.getInstance(), activity.getString(R.string.qiang_dan_cheng_gong));
                            // Inside a group chat the screen stays open and only its unclaimed
                            // count is refreshed; any other screen is closed.
                            if (activity instanceof MucChatActivity) {
                                ((MucChatActivity) activity).showNoJiedanNum();
                            } else {
                                activity.finish();
                            }
                        } else {
                            ToastUtil.showToast(MyApplication.getInstance(), response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<QiangdanRequirementCallBackDataBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });


    }


    //----创建群聊---start----------------------------------------

    //查询需求详情后，再创建群聊
    private static void getRequirementDetail(BaseActivity activity,
                                             String orderId) {
        String jdgUrl = CoreManager.requireConfig(activity).jdg_queryRequirementDetailByCServiceId;
        Map<String, String> params = new HashMap<>();
        params.put("requirementId", orderId);

        OkGo.<XZResponse<RequirementBean>>get(jdgUrl)
                .tag(activity)
                .headers("Authorization", CoreManager.getSelfStatus(activity).accessToken)
                .params("access_token", CoreManager.getSelfStatus(activity).accessToken)
                .params(params)
                .execute(new JsonCallback<XZResponse<RequirementBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<RequirementBean>> response) {
                        super.onSuccess(response);
                        // A non-200 code or null data ends the chain silently, with no room and no
                        // toast.
                        if (response.body().code == 200 && response.body().data != null) {
                            //创建群聊即可
                            RequirementBean requirementBean = response.body().data;
                            // Only non-empty IDs are added, so the list holds zero, one or two
                            // entries; if both IDs are equal, the same user appears twice.
                            List<String> inviteUserIds = new ArrayList<>();
                            if (!TextUtils.isEmpty(requirementBean.getcServiceId())) {
                                inviteUserIds.add(requirementBean.getcServiceId());
                            }
                            if (!TextUtils.isEmpty(requirementBean.getZhixingCsId())) {
                                inviteUserIds.add(requirementBean.getZhixingCsId());
                            }

                            String mucName = requirementBean.getTitle();
                            // Flags passed in parameter order: showRead 0, isLook 1, isNeedVerify
                            // 0, showMember 1, allowSendCard 1, with an empty description.
                            createGroupChat(activity, mucName, "", 0, 1, 0, 1, 1, inviteUserIds);

                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<RequirementBean>> response) {
                        super.onError(response);
                        ToastUtil.showNetError(activity);
                    }
                });

    }

    /**
     * Gets a room jid from coreManager, then registers the room on the server with ROOM_ADD;
     * createRoomSuccess runs only when the server returns result code 1.
     */
    private static void createGroupChat(BaseActivity activity,
                                        String roomName,
                                        String mDescription,
                                        int showRead,
                                        int isLook,
                                        int isNeedVerify,
                                        int showMember,
                                        int allowSendCard,
                                        List<String> inviteUserIds) {
        // createMucRoom
        String roomJid = activity.coreManager.createMucRoom(roomName);
        // An empty jid stops here, before any preference write or HTTP call.
        if (TextUtils.isEmpty(roomJid)) {
            ToastUtil.showToast(activity, activity.getString(R.string.create_room_failed));
            return;
        }
        // Remembers the jid of the room being created; both failure paths below overwrite it with
        // "compatible".
        MyApplication.mRoomKeyLastCreate = roomJid;

        Map<String, String> params = new HashMap<>();
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        params.put("jid", roomJid);
        params.put("name", roomName);
        params.put("desc", mDescription);
        params.put("countryId", String.valueOf(Area.getDefaultCountyId()));
        params.put("showRead", showRead + "");
        // Stored per room under "is_show_read" plus the jid, so showRead 1 saves true and 0 saves
        // false; allowSendCard is stored the same way below.
        PreferenceUtils.putBoolean(activity, "is_show_read" + roomJid, showRead == 1);
        params.put("isLook", isLook + "");
        params.put("isNeedVerify", isNeedVerify + "");
        params.put("showMember", showMember + "");
        params.put("allowSendCard", allowSendCard + "");
        // These four room permissions are always sent as "1" and cannot be set through the
        // parameters.
        params.put("allowInviteFriend", "1");
        params.put("allowUploadFile", "1");
        params.put("allowConference", "1");
        params.put("allowSpeakCourse", "1");
        PreferenceUtils.putBoolean(activity, "is_send_card" + roomJid, allowSendCard == 1);

        // Area IDs are added only when a default exists, and the district is looked up only once a
        // default city is found.
        Area defaultProvince = Area.getDefaultProvince();
        if (defaultProvince != null) {
            params.put("provinceId", String.valueOf(defaultProvince.getId()));
        }
        Area defaultCity = Area.getDefaultCity();
        if (defaultCity != null) {
            params.put("cityId", String.valueOf(defaultCity.getId()));
            Area defaultDistrict = Area.getDefaultDistrict(defaultCity.getId());
            if (defaultDistrict != null) {
                params.put("areaId", String.valueOf(defaultDistrict.getId()));
            }
        }
        double latitude = MyApplication.getInstance().getBdLocationHelper().getLatitude();
        double longitude = MyApplication.getInstance().getBdLocationHelper().getLongitude();
        // A coordinate of exactly 0 is treated as unknown and left out, so a latitude of 0.0 is
        // never sent.
        if (latitude != 0) {
            params.put("latitude", String.valueOf(latitude));
        }
        if (longitude != 0) {
            params.put("longitude", String.valueOf(longitude));
        }

        DialogHelper.showDefaulteMessageProgressDialog(activity);
        HttpUtils.get().url(activity.coreManager.getConfig().ROOM_ADD)
                .params(params)
                .build()
                .execute(new BaseCallback<MucRoom>(MucRoom.class) {
                    @Override
                    public void onResponse(ObjectResult<MucRoom> result) {
                        DialogHelper.dismissProgressDialog();
                        // Result code 1 is success; the server's room id, not the jid, becomes
                        // roomId for the following calls.
                        if (result.getResultCode() == 1) {
                            // 房间创建成功，注册这个房间
                            createRoomSuccess(activity,
                                    result.getData().getId(),
                                    roomJid,
                                    roomName,
                                    mDescription,
                                    inviteUserIds);
                        } else {
                            MyApplication.mRoomKeyLastCreate = "compatible";
                            if (!TextUtils.isEmpty(result.getResultMsg())) {
                                ToastUtil.showToast(activity, result.getResultMsg());
                            } else {
                                ToastUtil.showToast(activity, R.string.tip_server_error);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        MyApplication.mRoomKeyLastCreate = "compatible";
                        ToastUtil.showErrorNet(activity);
                    }
                });

    }

    private static void createRoomSuccess(BaseActivity activity,
                                          String roomId,
                                          String roomJid,
                                          String roomName,
                                          String mDescription,
                                          List<String> inviteUserIds) {
        // Saves the room locally as a Friend with roomFlag 1, owned and created by the current
        // user, with status 2, so the group list can show it after the broadcast below.
        Friend friend = new Friend();
        friend.setOwnerId(activity.coreManager.getSelf().getUserId());
        friend.setUserId(roomJid);
        friend.setNickName(roomName);
        friend.setDescription(mDescription);
        friend.setRoomFlag(1);
        friend.setRoomId(roomId);
        friend.setRoomCreateUserId(activity.coreManager.getSelf().getUserId());
        friend.setTimeSend(TimeUtils.sk_time_current_time());
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        MucgroupUpdateUtil.broadcastUpdateUi(activity);

        // Type 10 message announcing the new group. The chat UI is told to refresh only when the
        // save returns true.
        ChatMessage message = new ChatMessage();
        message.setType(10);
        message.setFromUserId(activity.coreManager.getSelf().getUserId());
        message.setFromUserName(activity.coreManager.getSelf().getNickName());
        message.setToUserId(roomJid);
        message.setContent(InternationalizationHelper.getString("NEW_FRIEND_CHAT"));
        message.setPacketId(activity.coreManager.getSelf().getNickName());// 房间修改成员时，用packetid存用户名
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        if (ChatMessageDao.getInstance().saveNewSingleChatMessage(activity.coreManager.getSelf().getUserId(), roomJid,
                message)) {
            MsgBroadcast.broadcastMsgUiUpdate(activity); // 更新聊天界面
        }

        // The same IDs are used in two forms: copied into an array for the intent extra, and
        // turned into a JSON string as the server's text parameter.
        String[] userIds = new String[inviteUserIds.size()];
        for (int i = 0; i < inviteUserIds.size(); i++) {
            userIds[i] = inviteUserIds.get(i);
        }
        inviteFriend(activity,
                JSON.toJSONString(inviteUserIds),
                roomId,
                roomJid,
                roomName,
                userIds);
    }

    /**
     * Posts the member list with ROOM_MEMBER_UPDATE. On a response it marks the caller RESULT_OK,
     * opens the new group chat, and finishes the calling screen.
     */
    private static void inviteFriend(BaseActivity activity,
                                     String text,
                                     String roomId,
                                     String roomJid,
                                     String roomName,
                                     final String[] noticeFriendList) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", activity.coreManager.getSelfStatus().accessToken);
        params.put("roomId", roomId);
        params.put("text", text);
        DialogHelper.showDefaulteMessageProgressDialog(activity);
        HttpUtils.get().url(activity.coreManager.getConfig().ROOM_MEMBER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();

                        // Set before finish so the screen that started this activity receives
                        // RESULT_OK.
                        activity.setResult(Activity.RESULT_OK);
                        Intent intent = new Intent(activity, MucChatActivity.class);
                        intent.putExtra("userId", roomJid);
                        intent.putExtra("nickName", roomName);
                        intent.putExtra("isGroupChat", true);
                        // Passes the invited IDs to MucChatActivity as group_join_notice.
                        intent.putExtra("group_join_notice", noticeFriendList);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(activity);
                    }
                });

    }
    //----创建群聊---end----------------------------------------


    //----消息 发送和处理方法---start -----------------------------------------------
    //发出需求消息
    public static void sendRequirementMessage(BaseActivity activity,
                                              RequirementBean bean) {
        ChatMessage message = new ChatMessage();
        // Type 1800 marks a requirement message; its content is the whole bean as Gson JSON, which
        // listenNewRequirementMessage later parses back.
        message.setType(1800);
        message.setFromUserId(activity.coreManager.getSelf().getUserId());
        message.setFromUserName(activity.coreManager.getSelf().getNickName());
        String content = new Gson().toJson(bean);
        message.setContent(content);
        message.setObjectId("");//不设置ID
        String remoteTo = "";
        // The recipient depends on the sender's role: ROLE_USER_TASK_客户 sends to the bean's
        // cServiceId, ROLE_USER_TASK_客服 to its userId; any other role leaves remoteTo as the empty
        // string.
        int appRole = activity.coreManager.getSelf().getAppRole();
        switch (appRole) {
            case StaInfo.ROLE_USER_TASK_客户://普通客服
                remoteTo = bean.getcServiceId();
                break;
            case StaInfo.ROLE_USER_TASK_客服://普通旅游者
                remoteTo = bean.getUserId();
                break;
            default:
                break;
        }
        sendMessage(activity, message, remoteTo);

        //直接更新
        if (activity instanceof MucChatActivity) {
            ((MucChatActivity) activity).mChatContentView.notifyDataSetInvalidated(true);
        }

    }

    /**
     * Fills in the sender, routing, encryption flag, packet id and time, saves the message
     * locally, and only then hands it to sendMsg. Because of this order the message is stored even
     * if sending does not go ahead.
     */
    private static void sendMessage(BaseActivity activity, ChatMessage message, String remoteTo) {
        message.setFromUserId(activity.coreManager.getSelf().getUserId());
        PrivacySetting privacySetting = PrivacySettingHelper.getPrivacySettings(activity);
        // With multi-device login on, fromId is "android"; otherwise it is "youjob".
        if (privacySetting.getMultipleDevices() == 1) {// 是否开启多点登录
            message.setFromId("android");
        } else {
            message.setFromId("youjob");
        }

        message.setToUserId(remoteTo);
        message.setDeleteTime(-1);
        boolean isEncrypt = privacySetting.getIsEncrypt() == 1;// 是否开启消息加密传输
        if (isEncrypt) {
            message.setIsEncrypt(1);
        } else {
            message.setIsEncrypt(0);
        }
        // The resend count depends on the message type, so it must be set after the type.
        message.setReSendCount(ChatMessageDao.fillReCount(message.getType()));
        // A random UUID with its hyphens removed gives a 32-character packet id; the sync methods
        // below use this id to skip the triggering message.
        message.setPacketId(UUID.randomUUID().toString().replaceAll("-", ""));
        message.setDoubleTimeSend(TimeUtils.sk_time_current_time_double());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(activity.coreManager.getSelf().getUserId(), remoteTo,
                message);
        sendMsg(activity, message, remoteTo);
    }

    private static void sendMsg(BaseActivity activity, ChatMessage message, String remoteTo) {
        // isAuthenticated returns false in every case, so the send always goes ahead here; when
        // not logged in, a reconnect is started first.
        if (isAuthenticated(activity)) {
            return;
        }
        activity.coreManager.sendChatMessage(remoteTo, message);
    }

    /**
     * 根据TaskBean 内容，更新之前同一任务的消息状态
     */
    public static void sendTaskChangePreMessage(BaseActivity activity,
                                                List<ChatMessage> chatMessages,
                                                ChatMessage chatMessage,
                                                ChatContentView mChatContentView
    ) {
        // Nothing happens unless the message is non-null, of type 2000 (task), and a list is
        // given.
        if (chatMessage==null) {
            return;
        }

        if (chatMessage.getType()!= 2000) {
            return;
        }

        if (chatMessages==null) {
            return;
        }

        //获取当前订单的 taskBean
        TaskBean taskBean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
        if (taskBean==null) {
            return;
        }

        // A task with no status cannot be matched against older ones, so the method stops.
        if (TextUtils.isEmpty(taskBean.getTaskStatus())) {
            return;
        }

        boolean isNeedUpdateList = false;//是否需要更新整个列表UI

        //筛选特殊的状态，来保证一个状态的唯一性
        String taskStatus = taskBean.getTaskStatus();
        // Two groups of statuses get different handling; every other status changes nothing.
        switch (taskStatus) {
            case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
            case StaInfo.ORDER_STATE_用户确认已到账:
            case StaInfo.ORDER_STATE_申请退款:
            case StaInfo.ORDER_STATE_答应确认:
            case StaInfo.ORDER_STATE_用户取消:
                // Walks from the newest message down and gives the new status to at most one older
                // type-2000 message of the same task whose status differs. For example, with older
                // same-task messages in S1 (newest) and S2, a new S3 rewrites only S1 to S3.
                int cutCount = 0;//最多重置1次
                for (int i = chatMessages.size()-1;i>=0;i--) {
                    ChatMessage chatMessage1 = chatMessages.get(i);
                    if (chatMessage1.getType()!=2000) {
                        continue;
                    }
                    // Skips the triggering message itself, identified by packet id, since it may
                    // already sit in the list.
                    if (chatMessage1.getPacketId().equals(chatMessage.getPacketId())) {
                       //同一个，跳过
                        continue;
                    }
                    // The limit is checked only after the type and self skips, so the loop ends at
                    // the next type-2000 message after the first rewrite.
                    if (cutCount>=1) {
                        break;
                    }

                    TaskBean taskBean2 = new Gson().fromJson(chatMessage1.getContent(), TaskBean.class);
                    if (taskBean2==null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(taskBean2.getId())) {
                        continue;
                    }
                    if (!taskBean2.getId().equals(taskBean.getId())) {
                        continue;
                    }
                    //取到同样的ID进行处理,状态相同则跳过
                    if (taskStatus.equals(taskBean2.getTaskStatus())) {
                        continue;
                    }
                    taskBean2.setTaskStatus(taskBean.getTaskStatus());

                    //经过上面的筛选把，正真需要处理的就是这个了
                    cutCount++;
                    isNeedUpdateList = true;

                    String content = new Gson().toJson(taskBean2);
                    chatMessage1.setContent(content);

                    ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(),
                            chatMessage1.isMySend() ? chatMessage1.getToUserId() : chatMessage1.getFromUserId()
                            , chatMessage1.getPacketId(), content);
                }
                break;
            // A new ORDER_STATE_答应创建 message marks up to 20 older same-task messages still in that
            // same status as ORDER_STATE_已失效, so only the newest one stays in that state. For
            // example, three earlier such messages all become ORDER_STATE_已失效.
            case StaInfo.ORDER_STATE_答应创建:
                cutCount = 0;//最多重置20次
                for (int i = chatMessages.size()-1;i>=0;i--) {
                    ChatMessage chatMessage1 = chatMessages.get(i);
                    if (chatMessage1.getType()!=2000) {
                        continue;
                    }
                    if (chatMessage1.getPacketId().equals(chatMessage.getPacketId())) {
                        //同一个，跳过
                        continue;
                    }
                    if (cutCount>=20) {
                        break;
                    }

                    TaskBean taskBean2 = new Gson().fromJson(chatMessage1.getContent(), TaskBean.class);
                    if (taskBean2==null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(taskBean2.getId())) {
                        continue;
                    }
                    if (!taskBean2.getId().equals(taskBean.getId())) {
                        continue;
                    }
                    //取到同样的ID进行处理,只处理状态为4的
                    if (!StaInfo.ORDER_STATE_答应创建.equals(taskBean2.getTaskStatus())) {
                        continue;
                    }

                    taskBean2.setTaskStatus(StaInfo.ORDER_STATE_已失效);

                    //经过上面的筛选把，正真需要处理的就是这个了
                    cutCount++;
                    isNeedUpdateList = true;

                    String content = new Gson().toJson(taskBean2);
                    chatMessage1.setContent(content);

                    ChatMessageDao.getInstance().updateDingcanTaskStatus(activity.coreManager.getSelf().getUserId(),
                            chatMessage1.isMySend() ? chatMessage1.getToUserId() : chatMessage1.getFromUserId()
                            , chatMessage1.getPacketId(), content);
                }
                break;
            default:
                //其他情况忽略
                break;
        }

        // The view is redrawn only if at least one message changed and a view was passed in; this
        // path passes true, the requirement path passes false.
        if (isNeedUpdateList&&mChatContentView!=null) {
            //调用notifyDataSetInvalidated 告诉ListView 数据断开了  请求更新   ListVIew>>BaseAdapter》》getView
            mChatContentView.notifyDataSetInvalidated(true);
        }


    }

    /**
     * 收到需求相关消息时，刷新未接单数量
     */
    public static void listenNewRequirementMessage0(BaseActivity activity,
                                                  ChatMessage chatMessage) {
        // For requirement types 1800 and 1801, only the unclaimed count of an open MucChatActivity
        // is refreshed; other types return at once.
        if (chatMessage==null) {
            return;
        }
        switch (chatMessage.getType()) {
            case 1800:
            case 1801:
                if (activity instanceof MucChatActivity) {
                    ((MucChatActivity) activity).showNoJiedanNum();
                }
                break;
            default:
                //其他情况忽略
                return;
        }
    }

    /**
     * 用来做需求的衔接更新，把之前同一需求的消息状态同步更新
     */
    public static void listenNewRequirementMessage(BaseActivity activity,
                                                   List<ChatMessage> chatMessages,
                                                   ChatMessage chatMessage,
                                                   ChatContentView mChatContentView
                                                   ) {
        if (chatMessage==null) {
            return;
        }

        // Only type 1801 messages trigger the sync, and they update older type 1800 messages.
        if (chatMessage.getType()!= 1801) {
            return;
        }

        if (chatMessages==null) {
            return;
        }

        //获取当前的 requirementBean
        RequirementBean requirementBean = new Gson().fromJson(chatMessage.getContent(), RequirementBean.class);
        if (requirementBean==null) {
            return;
        }

        if (TextUtils.isEmpty(requirementBean.getReqStatus())) {
            return;
        }

        boolean isNeedUpdateList = false;//是否需要更新整个列表UI

        //筛选特殊的状态，来保证一个状态的唯一性
        String reqStatus = requirementBean.getReqStatus();
        // Only REQUIREMENT_STATE_执行已接单 causes changes; any other status leaves the list alone.
        switch (reqStatus) {
            case StaInfo.REQUIREMENT_STATE_执行已接单:

                // Gives the new status to up to 10 older type-1800 messages with the same
                // requirement id that are still in REQUIREMENT_STATE_答应创建. For example, two
                // earlier posts of the same requirement both take the new status.
                int cutCount = 0;//最多重置10次
                for (int i = chatMessages.size()-1;i>=0;i--) {
                    ChatMessage chatMessage1 = chatMessages.get(i);
                    if (chatMessage1.getType()!=1800) {
                        continue;
                    }
                    if (chatMessage1.getPacketId().equals(chatMessage.getPacketId())) {
                        //同一个，跳过
                        continue;
                    }
                    // As in the task loop, the limit is checked after the type and self skips, so
                    // the eleventh candidate is never parsed.
                    if (cutCount>=10) {
                        break;
                    }

                    RequirementBean requirementBean2 = new Gson().fromJson(chatMessage1.getContent(), RequirementBean.class);
                    if (requirementBean2==null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(requirementBean2.getId())) {
                        continue;
                    }
                    if (!requirementBean2.getId().equals(requirementBean.getId())) {
                        continue;
                    }
                    //取到同样的ID进行处理,只处理状态为4的
                    if (!StaInfo.REQUIREMENT_STATE_答应创建.equals(requirementBean2.getReqStatus())) {
                        continue;
                    }

                    requirementBean2.setReqStatus(requirementBean.getReqStatus());
                    //经过上面的筛选把，正真需要处理的就是这个了
                    cutCount++;
                    isNeedUpdateList = true;

                    String content = new Gson().toJson(requirementBean2);
                    chatMessage1.setContent(content);

                    // Unlike the task update, this row is found by the message's objectId and
                    // packetId rather than by the conversation partner.
                    ChatMessageDao.getInstance().updateRequirementStatus(activity.coreManager.getSelf().getUserId(),
                            chatMessage1.getObjectId()
                            , chatMessage1.getPacketId(), content);
                }
                break;
            default:
                //其他情况忽略
                break;
        }

        if (isNeedUpdateList&&mChatContentView!=null) {
            //调用notifyDataSetInvalidated 告诉ListView 数据断开了  请求更新   ListVIew>>BaseAdapter》》getView
            mChatContentView.notifyDataSetInvalidated(false);
        }

    }

    //未登录时自动重连
    private static boolean isAuthenticated(BaseActivity activity) {
        // Starts a reconnect when the core is not logged in; the return value does not depend on
        // that check.
        if (!activity.coreManager.isLogin()) {
            activity.coreManager.autoReconnect(activity);
        }
        return false;
    }
}
//----消息 发送和处理方法---end-----------------------------------------------
