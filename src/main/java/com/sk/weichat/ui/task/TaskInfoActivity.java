/*
 * Shows one task's details and offers the action allowed for the task's current status and the
 * signed-in user's role. onCreate reads the task id and entry point from the Intent. initData then
 * fetches the task over HTTP; on success, initShowAndControl fills the fields and sets up the
 * bottom button and the title-bar menu, and getCumtomerInfo loads the task owner's User record,
 * which most button handlers need before they act. The static instance lets message handling call
 * updateIfGetNewTaskMessage to reload the task while the page is open. Results go back to the
 * caller through setResult with codes chosen by from, and TaskFragment.isBackRefresh is raised
 * when the page was opened from the main screen.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.db.dao.ChatMessageDao;
import com.sk.weichat.fragment.TaskFragment;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.view.SelectionFrame;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;
import com.sk.weichat.view.TaskInfoPopupWindow;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.sk.weichat.wr.util.TaskMessageFukuanUtil;
import com.sk.weichat.wr.util.TaskMessageSendUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
    任务信息页面

    主要交互逻辑
    1、收到消息时/当前任务状态发生改变时，回调updateIfGetNewTaskMessage()来更新UI
    2、每个状态按用户角色分别处理UI

*/
public class TaskInfoActivity extends BaseActivity{

    /**
     * Intent extra keys written by startActivity and read back in initFrom.
     */
    public static final String PARAM_TASK_ID = "param_task_id";//taskID
    public static final String PARAM_FROM = "param_from";//任务信息是从哪个入口打开的
    /**
     * Values for PARAM_FROM. They decide which result code is sent back on cancel, payment and
     * rating, and whether TaskFragment.isBackRefresh is raised.
     */
    public static final int FROM_CHAT = 1;//从聊天界面中进入的
    public static final int FROM_MAIN = 2;//从主界面的Fragment进入的

    /**
     * Set at the end of onCreate and cleared in onDestroy, so it is null when no task page is
     * alive, and updateIfGetNewTaskMessage then returns early. If more than one task page is open,
     * it holds the one created last, until any of them is destroyed.
     */
    public static TaskInfoActivity instance;//当前实例，用于收到任务消息后更新本界面

    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    SkinTextView tvTitleLeft;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;
    @BindView(R.id.pb_title_center)
    ProgressBar pbTitleCenter;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;
    @BindView(R.id.iv_title_right)
    SkinImageView ivTitleRight;
    @BindView(R.id.iv_title_right_right)
    SkinImageView ivTitleRightRight;
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;
    @BindView(R.id.task_typeTv)
    TextView tasktypeTv;
    @BindView(R.id.task_titleTv)
    TextView taskTitleTv;
    @BindView(R.id.user_nicknameTv)
    TextView userNicknameTv;
    @BindView(R.id.server_nicknameTv)
    TextView serverNicknameTv;
    @BindView(R.id.task_starttimeTv)
    TextView taskStarttimeTv;
    @BindView(R.id.task_paytimeTv)
    TextView taskPaytimeTv;
    @BindView(R.id.task_payTypeTv)
    TextView taskPayTypeTv;
    @BindView(R.id.task_serviveStarttimeTv)
    TextView taskServiveStarttimeTv;
    @BindView(R.id.task_closeTimeTv)
    TextView taskCloseTimeTv;
    @BindView(R.id.task_priceTv)
    TextView taskPriceTv;
    @BindView(R.id.task_contentTv)
    TextView taskContentTv;
    @BindView(R.id.task_ensureBt)
    Button taskEnsureBt;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ati_create_time_root_ll)
    LinearLayout atiCreateTimeRootLl;
    @BindView(R.id.ati_deal_time_root_ll)
    LinearLayout atiDealTimeRootLl;
    @BindView(R.id.ati_deal_time_bottom_v)
    View atiDealTimeBottomV;
    @BindView(R.id.ati_act_time_root_ll)
    LinearLayout atiActTimeRootLl;
    @BindView(R.id.ati_pay_time_root_ll)
    LinearLayout atiPayTimeRootLl;
    @BindView(R.id.ati_pay_time_bottom_v)
    View atiPayTimeBottomV;
    @BindView(R.id.ati_pay_type_root_ll)
    LinearLayout atiPayTypeRootLl;
    @BindView(R.id.ati_pay_type_bottom_v)
    View atiPayTypeBottomV;
    @BindView(R.id.ati_state_zi_tv)
    TextView atiStateZiTv;

    /**
     * A new popup is built on every tap of the title-bar more icon. It is kept in a field so the
     * popup's own click listener can dismiss it.
     */
    private TaskInfoPopupWindow mTaskInfoPopupWindow;

    /**
     * Filled asynchronously by getCumtomerInfo. Until it is non-null, the pay, edit, submit and
     * finish button handlers do nothing.
     */
    private User customer;//任务相关用户的信息

    private String taskID;
    /**
     * Null until the query in initData succeeds. It is replaced with a new object on every reload,
     * and its status is changed in place after a successful cancel.
     */
    private TaskBean curTaskBean;//本任务相关信息
    /**
     * initFrom overwrites this from the Intent. A missing extra keeps FROM_CHAT.
     */
    public int from = FROM_CHAT;//任务信息从哪个界面进入的，是处理方式不同的依赖,默认是聊天界面

    /**
     * 打开任务信息页面
     * @param context
     * @param taskIDStr
     * @param from
     */
    public static void startActivity(Context context, String taskIDStr, int from){
        // The context is cast to Activity, so it must be an Activity. The page is started for a
        // result with REQUEST_CODE_TASK_DETAIL, and the caller gets whatever result code the exit
        // path below chooses.
        Intent intent = new Intent();
        intent.putExtra(PARAM_TASK_ID, taskIDStr);
        intent.putExtra(PARAM_FROM, from);
        intent.setClass(context, TaskInfoActivity.class);
        ((Activity)context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_TASK_DETAIL);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden because the page uses the title views bound above.
        // ButterKnife.bind must follow setContentView so that those ids exist.
        setContentView(R.layout.activity_task_info);
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        // Order matters: initFrom must set taskID before initData sends it. The query is
        // asynchronous, so instance is set before any response is handled.
        initFrom();
        initView();
        initData();//内涵initShowAndControl()

        instance = this;
    }


    private void initFrom(){
        // taskID is null if the extra is missing, and updateIfGetNewTaskMessage then ignores every
        // message.
        taskID = getIntent().getStringExtra(PARAM_TASK_ID);
        from = getIntent().getIntExtra(PARAM_FROM, FROM_CHAT);
    }

    private void initView() {

        // Finishes without calling setResult, so the caller receives Activity.RESULT_CANCELED with
        // no data.
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskInfoActivity.this.finish();
            }
        });
        tvTitleCenter.setText(getText(R.string.task_info));

        // The more icon starts hidden and dimmed. setViewShow shows it only for the status and
        // role pairs that pass true as its first argument.
        ivTitleRight.setImageResource(R.drawable.chat_more);
        ivTitleRight.setAlpha(0.3f);
        ivTitleRight.setVisibility(View.GONE);
    }

    private void initData() {

        // Resets the page before each query: the right icon, the payment rows, the processing-time
        // row and the status label are hidden, and the button is disabled with the task-info title
        // as its text. If the query fails, or the status or role matches no case below, this state
        // stays.
        setViewShow(false, false, false, "", false, getString(R.string.task_info));

        //查询单个任务
        {
            // The success branch does not dismiss this dialog itself; getCumtomerInfo, called
            // next, dismisses the progress dialog when its own request ends. On a failed code,
            // missing data or a network error, it is dismissed at once.
            DialogHelper.showDefaulteMessageProgressDialog(TaskInfoActivity.this);

            // The access token is sent both in the Authorization header and as an access_token
            // form field, and the request is tagged with this activity.
            Map<String, String> params = new HashMap<>();
            params.put("taskId", taskID);
            OkGo.<XZResponse<TaskBean>>post(coreManager.getConfig().jdg_queryByTaskId)
                    .tag(this)
                    .headers("Authorization", coreManager.getSelfStatus().accessToken)
                    .params("access_token", coreManager.getSelfStatus().accessToken)
                    .params(params)
                    .execute(new JsonCallback<XZResponse<TaskBean>>() {
                        @Override
                        public void onSuccess(Response<XZResponse<TaskBean>> response) {
                            super.onSuccess(response);
                            // Needs both code 200 and non-null data. A 200 with no data is treated
                            // as a failure and gets the same toast.
                            if (response.body().code == 200
                                    && null != response.body().data){
                                TaskBean temp = response.body().data;
                                curTaskBean = temp;

                                initShowAndControl();

                                // The owner's id comes from the task just loaded, so the User
                                // lookup can only start after the task query succeeds.
                                getCumtomerInfo(curTaskBean.getUserId());
                            } else{
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(TaskInfoActivity.this, getString(R.string.huo_qu_ren_wu_xin_xi_shi_bai));
                            }

                        }

                        // A network failure leaves the reset state from above and shows a
                        // network-error toast.
                        @Override
                        public void onError(Response<XZResponse<TaskBean>> response) {
                            super.onError(response);
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showErrorNet(TaskInfoActivity.this);
                        }
                    });
        }
    }

    /**
     处理任务状态相关的展示和事件，按任务状态和当前用户角色分别处理
     */
    private void initShowAndControl(){

        // Both guards return before any field is written, which leaves the reset state from
        // initData. The empty-status check also stops the string switch below from throwing on a
        // null status.
        if (curTaskBean == null)
            return;

        if (TextUtils.isEmpty(curTaskBean.getTaskStatus()))
            return;

        tasktypeTv.setText(curTaskBean.getTypeName());
        taskTitleTv.setText(curTaskBean.getTitle());
        // The user and service objects may be absent; an empty string is shown instead of reading
        // a null.
        userNicknameTv.setText(curTaskBean.getUser() == null ? "" : curTaskBean.getUser().getUserNickName());
        serverNicknameTv.setText(curTaskBean.getcService()== null ? "" : curTaskBean.getcService().getUserNickName());
        taskStarttimeTv.setText(curTaskBean.getCreatTime());
        taskPaytimeTv.setText(curTaskBean.getPayTime());
        // equals is called on the constant, so a null pay type does not throw. Null, like any
        // value other than PAY_TYPE_支付宝, picks the second string.
        taskPayTypeTv.setText(getString(StaInfo.PAY_TYPE_支付宝.equals(curTaskBean.getPayType()) ? R.string.zhi_fu_bao_xian_shang_zhi_fu : R.string.wei_xin_xian_shang_zhi_fu));
        taskServiveStarttimeTv.setText(curTaskBean.getActTime());
        taskCloseTimeTv.setText(curTaskBean.getCompleteTime());
        taskPriceTv.setText(curTaskBean.getPrice());
        taskContentTv.setText(curTaskBean.getBrief());

        // Each status is handled per role from coreManager.getSelf().getAppRole(). A status or
        // role that is not listed keeps the reset state from initData, with only the text fields
        // above filled. Four pairs install button listeners that need customer to be loaded; the
        // rating listener under ORDER_STATE_任务完成 does not check it.
        switch (curTaskBean.getTaskStatus()){
            case StaInfo.ORDER_STATE_答应创建:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        // The more icon is shown only for ROLE_USER_TASK_客户, and only in this
                        // status and the next two. The popup's menu list is built from the same
                        // three statuses.
                        setViewShow(true, false, false, "", true, getString(R.string.fu_kuan));
                        // View.setOnClickListener turns clickable back on. That is why every case
                        // calls setViewShow first and attaches a listener only when it passed true
                        // for the button.
                        taskEnsureBt.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (curTaskBean != null && customer != null) {
                                    // Passes clone() rather than the field itself. Nothing happens
                                    // if the owner's User has not loaded yet.
                                    TaskMessageFukuanUtil.showSelectPayTypeDialog(TaskInfoActivity.this, curTaskBean.clone());
                                }
                            }
                        });
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, false, false, "", true, getString(R.string.bian_ji));
                        taskEnsureBt.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (curTaskBean != null && customer != null){

                                    // Only the loaded owner's user id and nickname are copied into
                                    // a Friend. The Friend and the whole task are turned into JSON
                                    // strings for PublishTaskActivity2, and from is passed along.
                                    Friend friend = new Friend();
                                    friend.setUserId(customer.getUserId());
                                    friend.setNickName(customer.getNickName());
                                    Gson gson = new Gson();
                                    String tempCustomerStr = gson.toJson(friend);
                                    String taskStr = gson.toJson(curTaskBean);
                                    PublishTaskActivity2.startActivity(TaskInfoActivity.this, tempCustomerStr, taskStr, "", from);

                                }
                            }
                        });
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(true, false, false, getString(R.string.re_wu_yi_sheng_cheng), false, getString(R.string.yi_fu_kuan_dai_chu_li));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, false, false, getString(R.string.re_wu_yi_sheng_cheng), false, getString(R.string.yong_hu_yi_fu_kuan_wei_dao_zhang));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_用户确认已到账:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(true, true, false, getString(R.string.re_wu_yi_sheng_cheng), false, getString(R.string.yi_fu_kuan_dai_chu_li));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        // In this status only ROLE_USER_TASK_客服 gets an enabled button; the
                        // customer sees the same payment rows with a disabled one.
                        setViewShow(false, true, false, getString(R.string.re_wu_yi_sheng_cheng), true, getString(R.string.ti_jiao_chu_li));
                        taskEnsureBt.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (curTaskBean != null && customer != null) {
                                    TaskMessageSendUtil.submitToZhixing(TaskInfoActivity.this, curTaskBean.clone());
                                }
                            }
                        });
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_申请退款:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.tui_kuan_shen_he_zhong));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.tui_kuan_shen_he_zhong));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_退款完成:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.tui_kuan_cheng_gong));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.tui_kuan_cheng_gong));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_退款拒绝:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.ju_jue_tui_kuan));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, false, "", false, getString(R.string.ju_jue_tui_kuan));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_答应取消:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yi_qu_xiao_ren_wu));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yi_qu_xiao_ren_wu));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_用户取消:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yong_hu_qu_xiao_ren_wu));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yong_hu_qu_xiao_ren_wu));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_答应确认:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, false, getString(R.string.ren_wu_chu_li_zhong), false, getString(R.string.da_ying_yi_que_ren));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, false, getString(R.string.ren_wu_chu_li_zhong), false, getString(R.string.fu_wu_yi_que_ren_dai_wan_cheng));
                    }
                    break;
                    // This is the only status with a case for ROLE_USER_TASK_执行. In every other
                    // status that role keeps the reset state from initData.
                    case StaInfo.ROLE_USER_TASK_执行://执行端
                    {
                        setViewShow(false, true, false, getString(R.string.ren_wu_chu_li_zhong), true, getString(R.string.ren_wu_wan_cheng));
                        taskEnsureBt.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                if (curTaskBean != null && customer != null) {
                                    TaskMessageSendUtil.zhixingFinishTask(TaskInfoActivity.this, curTaskBean.clone());
                                }
                            }
                        });
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_任务完成:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        // The third argument shows the processing-time row. From this status
                        // through ORDER_STATE_申诉完成, it is shown for both listed roles.
                        setViewShow(false, true, true, getString(R.string.ren_wu_yi_wan_cheng), true, getString(R.string.yi_wan_cheng_qu_ping_jia));
                        taskEnsureBt.setOnClickListener(new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                // Unlike the other handlers, this one does not wait for customer.
                                // The rating page's result is handled in onActivityResult.
                                RankTaskActivity.startActivity(TaskInfoActivity.this, curTaskBean.toJson(), from);
                            }
                        });
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, true, getString(R.string.ren_wu_yi_wan_cheng), false, getString(R.string.yi_wan_cheng));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_用户已评价:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.yi_ping_jia_da_ying));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.yi_ping_jia_da_ying));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_用户申诉:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.yi_shen_su));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.yong_hu_shen_su_dai_shen_he));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_申诉完成:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.shen_su_yi_chu_li));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, true, true, "", false, getString(R.string.shen_su_yi_chu_li));
                    }
                    break;
                }
            }
            break;
            case StaInfo.ORDER_STATE_已失效:
            {
                switch (coreManager.getSelf().getAppRole()){
                    case StaInfo.ROLE_USER_TASK_客户://用户端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yi_shi_xiao));
                    }
                    break;
                    case StaInfo.ROLE_USER_TASK_客服://医生端
                    {
                        setViewShow(false, false, false, "", false, getString(R.string.yi_shi_xiao));
                    }
                    break;
                }
            }
            break;

        }

        // Replaced on each reload. It reads curTaskBean when tapped, so it sees the latest status.
        ivTitleRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // temp holds the current status only when that status is one of the three below
                // and the role is ROLE_USER_TASK_客户; otherwise an empty list goes to
                // TaskInfoPopupWindow. For example, a customer viewing an ORDER_STATE_答应创建 task
                // gets a one-item list holding that status.
                ArrayList<String> temp = new ArrayList<>();
                switch (curTaskBean.getTaskStatus()){
                    case StaInfo.ORDER_STATE_答应创建:
                    case StaInfo.ORDER_STATE_用户确认已付款但是未到账:
                    case StaInfo.ORDER_STATE_用户确认已到账:
                    {
                        if (coreManager.getSelf().getAppRole() == StaInfo.ROLE_USER_TASK_客户) {//退款和取消都是用户端负责
                            temp.add(curTaskBean.getTaskStatus());
                        }
                    }
                    break;

                }

                mTaskInfoPopupWindow = new TaskInfoPopupWindow(TaskInfoActivity.this, temp, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()){
                            case R.id.quxiaorenwu_root_ll:
                            {
                                // Cancelling needs a second confirmation: the request is sent only
                                // from confirmClick, and cancelClick does nothing.
                                SelectionFrame mSF = new SelectionFrame(TaskInfoActivity.this);
                                mSF.setSomething(null, getString(R.string.que_ding_qu_xiao_ren_wu_wen_hao), new SelectionFrame.OnSelectionFrameClickListener() {
                                    @Override
                                    public void cancelClick() {
                                    }
                                    @Override
                                    public void confirmClick() {
                                        DialogHelper.showDefaulteMessageProgressDialog(TaskInfoActivity.this);

                                        Map<String, String> params = new HashMap<>();
                                        // Uses the id from the loaded task rather than taskID from
                                        // the Intent.
                                        params.put("taskId", curTaskBean.getId());
                                        OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(coreManager.getConfig().jdg_customer_cancel_order)
                                                .tag(TaskInfoActivity.this)
                                                .headers("Authorization", coreManager.getSelfStatus().accessToken)
                                                .params("access_token", coreManager.getSelfStatus().accessToken)
                                                .params(params)
                                                .execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                                                    @Override
                                                    public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                                                        super.onSuccess(response);
                                                        DialogHelper.dismissProgressDialog();
                                                        // On success, the new status from the response is
                                                        // written into curTaskBean. The task is returned as
                                                        // JSON under RESULT_CODE_TASK_VALUE_STR with a
                                                        // result code picked by from, and the page closes. A
                                                        // from value other than the two constants sets no
                                                        // result but still finishes. A non-200 code or null
                                                        // data shows the server's msg text instead.
                                                        if (response.body().code == 200
                                                                && null != response.body().data){
                                                            ToastUtil.showToast(TaskInfoActivity.this, getString(R.string.qu_xiao_ren_wu_cheng_gong));

                                                            curTaskBean.setTaskStatus((response.body().data).taskStatus);
                                                            Intent data = new Intent();
                                                            data.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, curTaskBean.toJson());
                                                            switch (from){
                                                                case FROM_CHAT:
                                                                {
                                                                    TaskInfoActivity.this.setResult(ActivityCode.RESULT_CODE_TO_CHAT, data);
                                                                }
                                                                break;
                                                                case FROM_MAIN:
                                                                {
                                                                    TaskInfoActivity.this.setResult(ActivityCode.RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN, data);

                                                                    TaskFragment.isBackRefresh = true;
                                                                }
                                                                break;
                                                            }
                                                            TaskInfoActivity.this.finish();
                                                        } else {
                                                            ToastUtil.showToast(TaskInfoActivity.this, response.body().msg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                                                        super.onError(response);
                                                        DialogHelper.dismissProgressDialog();
                                                        ToastUtil.showToast(TaskInfoActivity.this, getString(R.string.wang_luo_yi_chang));
                                                    }
                                                });
                                    }
                                });
                                mSF.show();
                            }
                            break;
                            case R.id.tuikuan_root_ll:
                            {
                                ApplyRefundActivity.startActivity(TaskInfoActivity.this, new Gson().toJson(curTaskBean), from);
                            }
                            break;
                        }
                        // Runs after every tap, so the popup closes both when the confirmation
                        // frame opens and when the refund page starts.
                        mTaskInfoPopupWindow.dismiss();
                    }
                }, coreManager);
                // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural width
                // before the popup is shown. The x offset then moves the popup left. With a 300 px
                // popup and a 60 px icon, the offset is -(300 - 30 - 40) = -230, so the popup's
                // right edge lands 40 px to the right of the icon's centre.
                mTaskInfoPopupWindow.getContentView().measure(0, 0);//展开popupwindow，计算展开后宽度
                int xWidth = mTaskInfoPopupWindow.getContentView().getMeasuredWidth();
                mTaskInfoPopupWindow.showAsDropDown(ivTitleRight, -(xWidth - ivTitleRight.getWidth() / 2 - 40), 0);
            }
        });

    }

    /**
     * Applies one display state. ivTitleRightshow toggles the more icon. payTypeShow toggles the
     * pay-time and pay-type rows and their dividers together. dealTimeShow toggles the
     * processing-time row and its divider. stateShowStr is the status label, hidden when empty.
     * taskEnsureEnable sets clickability and the background. taskEnsurStr is the button text, and
     * the button is hidden when it is empty.
     */
    private void setViewShow(boolean ivTitleRightshow, boolean payTypeShow, boolean dealTimeShow , String stateShowStr,
                             boolean taskEnsureEnable, String taskEnsurStr){
        if (ivTitleRightshow) ivTitleRight.setVisibility(View.VISIBLE);
        else ivTitleRight.setVisibility(View.GONE);

        if (payTypeShow) {
            atiPayTimeRootLl.setVisibility(View.VISIBLE);
            atiPayTimeBottomV.setVisibility(View.VISIBLE);
            atiPayTypeRootLl.setVisibility(View.VISIBLE);
            atiPayTypeBottomV.setVisibility(View.VISIBLE);
        } else {
            atiPayTimeRootLl.setVisibility(View.GONE);
            atiPayTimeBottomV.setVisibility(View.GONE);
            atiPayTypeRootLl.setVisibility(View.GONE);
            atiPayTypeBottomV.setVisibility(View.GONE);
        }

        if (dealTimeShow) {
            atiDealTimeRootLl.setVisibility(View.VISIBLE);
            atiDealTimeBottomV.setVisibility(View.VISIBLE);
        } else {
            atiDealTimeRootLl.setVisibility(View.GONE);
            atiDealTimeBottomV.setVisibility(View.GONE);
        }

        atiStateZiTv.setText(stateShowStr);
        if (TextUtils.isEmpty(stateShowStr)) {
            atiStateZiTv.setVisibility(View.GONE);
        } else {
            atiStateZiTv.setVisibility(View.VISIBLE);
        }

        if (taskEnsureEnable){
            taskEnsureBt.setClickable(true);
            taskEnsureBt.setBackgroundResource(R.drawable.task_button_ensure);
        } else {
            // Disabling only clears clickability and changes the background; any listener set
            // earlier stays attached.
            taskEnsureBt.setClickable(false);
            taskEnsureBt.setBackgroundResource(R.drawable.task_button_cannot_click);
        }
        taskEnsureBt.setText(taskEnsurStr);

        if (TextUtils.isEmpty(taskEnsurStr)){
            taskEnsureBt.setVisibility(View.GONE);
        } else {
            taskEnsureBt.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 根据userId获取用户信息，用于传给发布任务界面
     */
    private void getCumtomerInfo(String userID){
        // The dismissProgressDialog calls in both callbacks below are the only dismissal on the
        // path where the task loads successfully.
        DialogHelper.showDefaulteMessageProgressDialog(TaskInfoActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userID);

        HttpUtils.get().url(coreManager.getConfig().USER_GET_URL)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {

                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        DialogHelper.dismissProgressDialog();
                        // A null result leaves customer as it was, so after a reload an owner
                        // loaded earlier is kept. A result with no data clears it. The toast
                        // appears only when customer ends up null.
                        if (result != null) {
                            customer = result.getData();
                        }
                        if (customer == null) {
                            ToastUtil.showToast(TaskInfoActivity.this, getString(R.string.huo_qu_ren_wu_xin_xi_shi_bai));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showToast(TaskInfoActivity.this, getString(R.string.huo_qu_ren_wu_xin_xi_shi_bai));
                    }
                });
    }

    /**
     * 收到本任务相关消息时更新界面
     * @param message
     */
    public void updateIfGetNewTaskMessage(ChatMessage message) {
        // Checks the static instance rather than this, so a call after onDestroy does nothing.
        if (instance == null || message == null){
            return;
        }

        // Only messages of type 2000 that have content are considered. The content is parsed as
        // TaskBean JSON, and messages for another task id are ignored. A match reloads the whole
        // task from the server rather than using the message's copy.
        if (message.getType() != 2000
                || TextUtils.isEmpty(message.getContent())
                || TextUtils.isEmpty(taskID)){
            return;
        }

        TaskBean temp = new Gson().fromJson(message.getContent(), TaskBean.class);
        if (temp == null || !taskID.equals(temp.getId())) return;
        // Posting through runOnUiThread lets callers invoke this from a background thread.
        // initData then resets the view and starts a new query.
        instance.runOnUiThread(new Runnable() {//UI更新需在主线程进行
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * 支付成功后的回调事件
     */
    public void paySuccessEvent(TaskBean result){
        // Puts the task as JSON under RESULT_CODE_TASK_VALUE_STR and closes the page with a
        // payment-success code chosen by from. For FROM_MAIN, the fragment refresh flag is also
        // raised.
        Intent data = new Intent();
        data.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, new Gson().toJson(result));
        switch (from){
            case FROM_CHAT:
            {
                TaskInfoActivity.this.setResult(ActivityCode.RESULT_CODE_PAY_SUCCESS_AND_TO_CHAT, data);
            }
            break;
            case FROM_MAIN:
            {
                TaskInfoActivity.this.setResult(ActivityCode.RESULT_CODE_PAY_SUCCESS_AND_TO_MIAN, data);

                TaskFragment.isBackRefresh = true;
            }
            break;
        }

        TaskInfoActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results from child pages through. When a child returns the code that matches this
        // page's entry point, the same code and data go to this page's caller and the page closes,
        // so the chat or main screen gets the child's payload directly.
        if (from == FROM_CHAT && resultCode == ActivityCode.RESULT_CODE_TO_CHAT){

            TaskInfoActivity.this.setResult(resultCode, data);
            finish();
        } else if (from == FROM_MAIN && resultCode == ActivityCode.RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN){
            TaskInfoActivity.this.setResult(resultCode, data);

            TaskFragment.isBackRefresh = true;
            finish();
        } else if (resultCode == ActivityCode.RESULT_CODE_RANK_TASK){//评价成功操作
            //回到主界面要刷新，本界面也要刷新，刷新可以共用一个入口
            switch (from){
                // Opened from chat, the rating result is forwarded unchanged and the page closes.
                case FROM_CHAT:
                {
                    TaskInfoActivity.this.setResult(resultCode, data);

                    finish();
                }
                break;
                case FROM_MAIN:
                {
                    // Opened from the main screen, the page stays open, and data must be non-null
                    // here. The task in the result extra is parsed, and the stored messages for
                    // the self user id and getcServiceId() are loaded from time 0.0, reversed and
                    // passed to TaskMessageSendUtil.changeStatusAfterRank. initData then reloads
                    // the task, and the fragment refresh flag is raised.
                    TaskBean temp = new Gson().fromJson(data.getStringExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR), TaskBean.class);
                    List<ChatMessage> messages = ChatMessageDao.getInstance().searchMessagesByTime(coreManager.getSelf().getUserId(), temp.getcServiceId(), 0.0);
                    Collections.reverse(messages);
                    TaskMessageSendUtil.changeStatusAfterRank(TaskInfoActivity.this, messages, temp, null);

                    initData();

                    TaskFragment.isBackRefresh = true;
                }
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so updateIfGetNewTaskMessage stops acting on this page
        // and the static field no longer holds it.
        instance = null;
        super.onDestroy();
    }
}
