/*
 * Runs one chat screen. It loads the stored conversation with the friend passed as extra "friend"
 * and sends typed text. Every 500 ms it polls Mailbox through deliver, which stores each incoming
 * message, adds unknown senders as friends, runs the card handlers and notifies open task screens.
 * Card taps arrive as EventBus events and are acted on only while the screen is resumed, and
 * results from task screens come back in onActivityResult. mChatMessages is the list
 * mChatContentView shows, oldest first, and each path that changes it must notify the view.
 */
package com.sk.weichat.ui.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.call.MessageEventRequirement;
import com.sk.weichat.call.MessageEventScheme;
import com.sk.weichat.ui.scheme.NewOrModifySchemeActivity;
import com.sk.weichat.wr.net.bean.SchemeBean;
import com.sk.weichat.wr.util.SchemeMessageSendUtil;
import com.sk.weichat.call.MessageEventTask;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.db.dao.NewFriendDao;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.ui.requirement.RequirementListActivity;
import com.sk.weichat.ui.task.ApplyRefundActivity;
import com.sk.weichat.ui.task.PublishTaskActivity2;
import com.sk.weichat.ui.task.RankTaskActivity;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.ChatContentView;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.sk.weichat.wr.util.RequirementSendUtil;
import com.sk.weichat.wr.util.TaskMessageFukuanUtil;
import com.sk.weichat.wr.util.TaskMessageSendUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import standin.im.Mailbox;

/** Single chat with the friend of extra "friend": its messages, cards and the service's actions. */
public class ChatActivity extends BaseActivity {
    /**
     * Shared with the card helpers, which get it together with the view in listen and in the event
     * handlers; kept oldest first.
     */
    public List<ChatMessage> mChatMessages = new ArrayList<>();
    public ChatContentView mChatContentView;
    protected Friend mFriend;
    /**
     * Set in onResume and cleared in onPause, so only the chat in front acts on card events, since
     * EventBus reaches every registered ChatActivity.
     */
    private boolean mResumed;
    private final Handler mHandler = new Handler();
    /**
     * Runs from onCreate until onDestroy removes it, and keeps running while paused, so incoming
     * messages are stored and appended even when the chat is not in front.
     */
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            receive();
            mHandler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(v -> finish());
        mChatContentView = findViewById(R.id.chat_content_view);
        initChat();
        // reload runs before registering and before the first poll, so the stored history is in
        // place before new messages are appended to it.
        reload();
        EventBus.getDefault().register(this);
        mHandler.post(mPoll);
    }

    protected void initChat() {
        mFriend = (Friend) getIntent().getSerializableExtra("friend");
        ((TextView) findViewById(R.id.tv_title_center)).setText(mFriend.getNickName());
        EditText edit = findViewById(R.id.chat_edit);
        findViewById(R.id.chat_send_btn).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(edit.getText())) {
                sendText(edit.getText().toString());
                edit.setText("");
            }
        });
        // The publish and requirement buttons appear only for a user whose app role equals
        // StaInfo.ROLE_USER_TASK_客服.
        if (coreManager.getSelf().getAppRole() == StaInfo.ROLE_USER_TASK_客服) {
            findViewById(R.id.chat_service_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.chat_publish_task_btn).setOnClickListener(v ->
                    PublishTaskActivity2.startActivity(this, new Gson().toJson(mFriend), "", "", PublishTaskActivity2.FROM_CHAT));
            findViewById(R.id.chat_send_requirement_btn).setOnClickListener(v -> chooseRequirement());
            findViewById(R.id.chat_requirement_list_btn).setOnClickListener(v ->
                    RequirementListActivity.startActivity(this, new Gson().toJson(mFriend)));
        }
    }

    /** The conversation key: the friend's id, or the room's in a group chat. */
    protected String chatId() {
        // Used as the friend column of stored messages and compared with each incoming message's
        // key in receive.
        return mFriend.getUserId();
    }

    /** Reads the stored conversation, newest last. */
    public void reload() {
        // Time 0.0 takes every message; the query returns newest first, so reversing gives the
        // oldest-first order the view shows.
        List<ChatMessage> stored = ChatMessageDao.getInstance().searchMessagesByTime(coreManager.getSelf().getUserId(), chatId(), 0.0);
        Collections.reverse(stored);
        mChatMessages.clear();
        mChatMessages.addAll(stored);
        mChatContentView.setData(mChatMessages);
    }

    private void sendText(String text) {
        User self = coreManager.getSelf();
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setContent(text);
        m.setFromUserId(self.getUserId());
        m.setFromUserName(self.getNickName());
        m.setToUserId(chatId());
        m.setObjectId("");
        // Packet ids are dashless UUIDs, which saveNewSingleChatMessage uses to refuse a second
        // copy of the same message.
        m.setPacketId(UUID.randomUUID().toString().replace("-", ""));
        // Send time is in seconds with a fraction, the unit searchMessagesByTime compares against:
        // 12345 ms becomes 12.345.
        m.setDoubleTimeSend(System.currentTimeMillis() / 1000.0);
        // Saved under this user's own id before posting; the receiver's deliver stores its own
        // copy under the sender's key.
        ChatMessageDao.getInstance().saveNewSingleChatMessage(self.getUserId(), chatId(), m);
        coreManager.sendChatMessage(chatId(), m);
        mChatMessages.add(m);
        mChatContentView.notifyDataSetInvalidated(true);
    }

    /** The service picks one of the friend's requirements and sends it as a card. */
    private void chooseRequirement() {
        // Fetches the first page of up to 50 requirements for this service user, then keeps only
        // those whose userId is the friend of this chat.
        OkGo.<XZResponse<List<RequirementBean>>>get(coreManager.getConfig().jdg_service_requirement_list)
                .tag(this)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params("cServiceId", coreManager.getSelf().getUserId())
                .params("reqStatus", "-1")
                .params("pageIndex", "1")
                .params("pageSize", "50")
                .execute(new JsonCallback<XZResponse<List<RequirementBean>>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<List<RequirementBean>>> response) {
                        super.onSuccess(response);
                        List<RequirementBean> mine = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        // A null data list counts as empty and ends in the no-requirement toast.
                        if (response.body().data != null) {
                            for (RequirementBean b : response.body().data) {
                                if (chatId().equals(b.getUserId())) {
                                    mine.add(b);
                                    titles.add(b.getTitle());
                                }
                            }
                        }
                        if (mine.isEmpty()) {
                            ToastUtil.showToast(ChatActivity.this, getString(R.string.chat_no_requirement));
                            return;
                        }
                        // Titles and beans are added in the same loop, so the tapped row index
                        // picks the matching requirement from mine.
                        new AlertDialog.Builder(ChatActivity.this).setItems(titles.toArray(new String[0]), (d, which) -> {
                            RequirementSendUtil.sendRequirementMessage(ChatActivity.this, mine.get(which));
                            // Rereads the stored conversation so a card stored while sending
                            // appears in the list.
                            reload();
                        }).show();
                    }

                    @Override
                    public void onError(Response<XZResponse<List<RequirementBean>>> response) {
                        super.onError(response);
                        ToastUtil.showErrorNet(ChatActivity.this);
                    }
                });
    }

    /**
     * Takes the signed-in user's waiting messages from the IM stand-in and stores copies of them; a
     * sender not yet a friend becomes one. Group messages carry the room id in objectId. A message
     * of a conversation not open in openChatId runs the listen handlers over the stored conversation.
     */
    public static List<ChatMessage> deliver(BaseActivity activity, String openChatId) {
        User self = activity.coreManager.getSelf();
        List<ChatMessage> in = new ArrayList<>();
        Gson gson = new Gson();
        for (ChatMessage sent : Mailbox.take(self.getUserId())) {
            // A JSON round trip gives this user a separate copy, so changes made here do not reach
            // the object the sender put in Mailbox.
            ChatMessage m = gson.fromJson(gson.toJson(sent), ChatMessage.class);
            // The key is the conversation the message is stored under: the sender for a message
            // with empty objectId, otherwise the objectId.
            String key = TextUtils.isEmpty(m.getObjectId()) ? m.getFromUserId() : m.getObjectId();
            // Only messages keyed by their sender create friends, since a set objectId makes the
            // key differ from the sender. Example: a message from u7 with empty objectId and no
            // friend row for u7 adds a new-friend record and a friend with status 0.
            if (key.equals(m.getFromUserId()) && FriendDao.getInstance().getFriend(self.getUserId(), key) == null) {
                NewFriendMessage nf = NewFriendMessage.createLocalMessage(self, 508, null, key, m.getFromUserName());
                NewFriendDao.getInstance().createOrUpdateNewFriend(nf);
                FriendDao.getInstance().createOrUpdateFriendByNewFriend(nf, 0);
            }
            // A packet id already stored under this key is not saved twice.
            ChatMessageDao.getInstance().saveNewSingleChatMessage(self.getUserId(), key, m);
            // Messages of other conversations get the card handlers here, over the whole stored
            // conversation and with no view; messages of the open conversation are handled later
            // in receive against the shown list.
            if (!key.equals(openChatId)) {
                List<ChatMessage> stored = ChatMessageDao.getInstance().searchMessagesByTime(self.getUserId(), key, 0.0);
                Collections.reverse(stored);
                listen(activity, stored, m, null);
            }
            // Each task screen whose instance is set gets every incoming message, whatever its
            // conversation.
            if (TaskInfoActivity.instance != null) {
                TaskInfoActivity.instance.updateIfGetNewTaskMessage(m);
            }
            if (PublishTaskActivity2.instance != null) {
                PublishTaskActivity2.instance.updateIfGetNewTaskMessage(m);
            }
            if (RankTaskActivity.instance != null) {
                RankTaskActivity.instance.updateIfGetNewTaskMessage(m);
            }
            if (ApplyRefundActivity.instance != null) {
                ApplyRefundActivity.instance.updateIfGetNewTaskMessage(m);
            }
            // Every taken message is returned, whatever its conversation; the caller filters by
            // key.
            in.add(m);
        }
        return in;
    }

    /**
     * Runs the four card handlers in this order on the new message; view is null when no chat
     * shows the list.
     */
    private static void listen(BaseActivity activity, List<ChatMessage> list, ChatMessage m, ChatContentView view) {
        TaskMessageSendUtil.listenNewTaskMessage(activity, list, m, view);
        RequirementSendUtil.sendTaskChangePreMessage(activity, list, m, view);
        RequirementSendUtil.listenNewRequirementMessage(activity, list, m, view);
        RequirementSendUtil.listenNewRequirementMessage0(activity, m);
    }

    private void receive() {
        // Passing this chat's id makes deliver skip the handlers for its own messages, which run
        // here once they are in mChatMessages.
        for (ChatMessage m : deliver(this, chatId())) {
            String key = TextUtils.isEmpty(m.getObjectId()) ? m.getFromUserId() : m.getObjectId();
            if (chatId().equals(key)) {
                mChatMessages.add(m);
                mChatContentView.notifyDataSetInvalidated(true);
                // listen runs after the add, so the handlers see the new message in the shown list
                // and can redraw the view.
                listen(this, mChatMessages, m, mChatContentView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventRequirement event) {
        // Ignored unless this chat is in front, since every registered ChatActivity receives the
        // same post.
        if (!mResumed) {
            return;
        }
        // Requirement cards carry RequirementBean JSON as their content.
        RequirementBean bean = new Gson().fromJson(event.message.getContent(), RequirementBean.class);
        if (getString(R.string.qiang_dan).equals(event.event)) {
            RequirementSendUtil.qiangdan(this, bean, coreManager.getSelf().getUserId());
        } else if (getString(R.string.yi_bei_jie_dan).equals(event.event) && coreManager.getSelf().getUserId().equals(bean.getZhixingCsId())) {
            NewOrModifySchemeActivity.startActivity(this, bean.getId(), bean.getTitle(), NewOrModifySchemeActivity.PARAM_CONTROL_TYPE_新增);
        }
    }

    /** A scheme card's action: forward (service), select (customer), modify (executor), create the task; "选中方案N" ticks scheme N. */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventScheme event) {
        if (!mResumed) {
            return;
        }
        RequirementBean bean = new Gson().fromJson(event.message.getContent(), RequirementBean.class);
        String label = event.event;
        if (getString(R.string.zhuan_fa_gei_ke_hu).equals(label)) {
            SchemeMessageSendUtil.serviceSendSchemeToCustomer(this, mChatMessages, event.message, mChatContentView);
        } else if (getString(R.string.que_ding).equals(label)) {
            SchemeMessageSendUtil.customerSelectScheme(this, mChatMessages, event.message, mChatContentView);
        } else if (getString(R.string.xiu_gai).equals(label)) {
            NewOrModifySchemeActivity.startActivity(this, bean.getId(), bean.getTitle(), NewOrModifySchemeActivity.PARAM_CONTROL_TYPE_修改);
        } else if (getString(R.string.chuang_jian_ren_wu).equals(label)) {
            PublishTaskActivity2.startActivity(this, new Gson().toJson(mFriend), "", event.message.getContent(), PublishTaskActivity2.FROM_CHAT);
        } else if (label.startsWith("选中方案") && bean.getSchemeResponseList().size() >= label.charAt(4) - '0') {
            SchemeBean scheme = bean.getSchemeResponseList().get(label.charAt(4) - '1');
            scheme.isTmpSelect = !scheme.isTmpSelect;
            // The toggle is written back only into the shown message's content, not into the
            // database, and the view is then redrawn.
            event.message.setContent(new Gson().toJson(bean));
            mChatContentView.notifyDataSetInvalidated(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventTask event) {
        if (!mResumed) {
            return;
        }
        // Task cards carry TaskBean JSON; each label maps to one action, and any other label does
        // nothing.
        TaskBean bean = new Gson().fromJson(event.message.getContent(), TaskBean.class);
        String label = event.event;
        if (getString(R.string.fu_kuan).equals(label)) {
            TaskMessageFukuanUtil.showSelectPayTypeDialog(this, bean);
        } else if (getString(R.string.ti_jiao_chu_li).equals(label)) {
            TaskMessageSendUtil.submitToZhixing(this, bean);
        } else if (getString(R.string.wan_cheng_ren_wu).equals(label)) {
            TaskMessageSendUtil.zhixingFinishTask(this, bean);
        } else if (getString(R.string.ren_wu_yi_wan_cheng_qu_ping_jia).equals(label)) {
            RankTaskActivity.startActivity(this, bean.toJson(), RankTaskActivity.FROM_CHAT);
        }
    }

    /** A task screen opened from this chat returns the task: 5060 sends its card, 5080 paid, 5100 rated. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without a task JSON extra, including a null Intent, return early.
        String json = data == null ? null : data.getStringExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR);
        TaskBean bean = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TaskBean.class);
        if (bean == null) {
            return;
        }
        // The three result codes are matched by equality; a task returned with any other code is
        // ignored.
        if (resultCode == ActivityCode.RESULT_CODE_TO_CHAT) {
            TaskMessageSendUtil.sendTaskMessage(this, bean);
        } else if (resultCode == ActivityCode.RESULT_CODE_PAY_SUCCESS_AND_TO_CHAT) {
            TaskMessageFukuanUtil.paySuccessEvent2(this, bean, mChatMessages, mChatContentView);
        } else if (resultCode == ActivityCode.RESULT_CODE_RANK_TASK) {
            TaskMessageSendUtil.changeStatusAfterRank(this, mChatMessages, bean, mChatContentView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // Runs one poll at once instead of waiting up to 500 ms for the next tick.
        receive();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so no card event is acted on once pausing starts.
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The poll is stopped and the bus left before super, so no tick or event reaches a
        // destroyed activity.
        mHandler.removeCallbacks(mPoll);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
