/*
 * Lets the customer choose a reason and ask the server to refund a task. The task arrives as a
 * JSON extra and is parsed into curTaskBean. The refund button is shown only while isCanTuikuan
 * accepts the task's status, and that check runs again on every submit. A submit opens a
 * confirmation frame, then posts the reason and task id. On success the updated task JSON is
 * returned through setResult, with a result code chosen by the caller's origin. The static
 * instance is set in onCreate and cleared in onDestroy, so updateIfGetNewTaskMessage can swap in a
 * newer copy of the same task and refresh the button.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.view.SelectionFrame;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.HashMap;
import java.util.Map;

//申请退款界面
public class ApplyRefundActivity extends BaseActivity {

    /**
     * Values for PARAM_FROM. They choose which result code the success handler sets. A missing
     * extra counts as FROM_CHAT.
     */
    public static final int FROM_CHAT = 1;
    public static final int FROM_MAIN = 2;
    public static final String PARAM_FROM = "param_from";
    public static final String PARAM_TASKBEAN_JSON = "param_taskbean_json";

    /**
     * Refers to the live screen only between the end of onCreate and onDestroy, and is null at any
     * other time.
     */
    public static ApplyRefundActivity instance;//用于在接收到新消息判断任务状态

    private int from;
    private TaskBean curTaskBean;

    private RadioGroup aar_rg;
    private EditText aar_et;
    private TextView aar_bottom_btn_tv;

    /**
     * The context is cast to Activity, so it must be one. The outcome comes back to that activity
     * under REQUEST_CODE_APPLY_REFUND.
     */
    public static void startActivity(Context context, String curTaskBeanStr, int from) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_TASKBEAN_JSON, curTaskBeanStr);
        intent.putExtra(PARAM_FROM, from);
        intent.setClass(context, ApplyRefundActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_APPLY_REFUND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        getSupportActionBar().hide();
        initFrom();
        initView();
        initData();
        // Assigned last, so updateIfGetNewTaskMessage cannot reach this screen before its views
        // and task are set up.
        instance = this;
    }

    private void initFrom() {
        String curTaskBeanStr = getIntent().getStringExtra(PARAM_TASKBEAN_JSON);
        from = getIntent().getIntExtra(PARAM_FROM, FROM_CHAT);
        // An empty or missing JSON extra leaves curTaskBean null, which hides the refund button
        // and makes tuikuan return at once.
        if (!TextUtils.isEmpty(curTaskBeanStr)) {
            curTaskBean = new Gson().fromJson(curTaskBeanStr, TaskBean.class);
        }
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setText(getString(R.string.shen_qing_tui_kuan));

        aar_rg = findViewById(R.id.aar_rg);
        aar_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The edit box appears only when the checked button's label equals the qi_ta
                // string; any other choice hides it. aar_et is assigned further down, but this
                // callback only runs on later check changes.
                String value = ((RadioButton) findViewById(checkedId)).getText().toString();
                if (!TextUtils.isEmpty(value) && value.equals(getString(R.string.qi_ta))) {
                    aar_et.setVisibility(View.VISIBLE);
                } else {
                    aar_et.setVisibility(View.GONE);
                }
            }
        });

        aar_et = findViewById(R.id.aar_et);
        aar_bottom_btn_tv = findViewById(R.id.aar_bottom_btn_tv);
        aar_bottom_btn_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                tuikuan();
            }
        });
    }

    private void initData() {
        if (isCanTuikuan()) {//需要根据当前任务的状态是否可以退款来确定是否显示底部退款按钮
            aar_bottom_btn_tv.setVisibility(View.VISIBLE);
        } else {
            aar_bottom_btn_tv.setVisibility(View.GONE);
        }
    }

    private void tuikuan() {
        if (curTaskBean == null) {
            return;
        }
        //判断当前任务状态是否能够退款
        if (!isCanTuikuan()) {
            return;
        }

        // The reason is chosen by the checked button's position among the group's children, not by
        // its id, so the case numbers depend on the layout's child order. With nothing checked,
        // the id is -1 and findViewById returns null. indexOfChild(null) then gives -1, no case
        // matches, refundCause stays "" and the toast below is shown.
        int checkedBtnId = aar_rg.getCheckedRadioButtonId();
        View tempRB = aar_rg.findViewById(checkedBtnId);
        String refundCause = "";
        switch (aar_rg.indexOfChild(tempRB)) {
            case 0://信息有误，重新填写
                refundCause = getString(R.string.xin_xi_you_wu_chong_xin_tian_xie);
                break;
            case 1://其他渠道价格更低
                refundCause = getString(R.string.qi_ta_qu_dao_jia_ge_geng_di);
                break;
            case 2://忘记使用优惠券
                refundCause = getString(R.string.wang_ji_shi_yong_you_hui_quan);
                break;
            case 3://其他
                // Only the fourth choice takes free text, so an empty edit box ends at the same
                // toast.
                refundCause = aar_et.getText().toString();
                break;
        }
        if (TextUtils.isEmpty(refundCause)) {
            ToastUtil.showToast(mContext, getString(R.string.qing_tian_xie_tui_kuan_yuan_yin));
            return;
        }

        SelectionFrame frame = new SelectionFrame(this);
        // A final copy is needed because the anonymous listener below captures it.
        String finalRefundCause = refundCause;
        frame.setSomething(null, getString(R.string.que_ding_tui_kuan_wen), new SelectionFrame.OnSelectionFrameClickListener() {
            @Override
            public void cancelClick() {
            }

            @Override
            public void confirmClick() {
                // The status may have changed while the dialog was open, for example through
                // updateIfGetNewTaskMessage.
                if (!isCanTuikuan()) {//点击确定时判断当前任务状态是否能够退款
                    return;
                }

                DialogHelper.showDefaulteMessageProgressDialog(ApplyRefundActivity.this);
                Map<String, String> params = new HashMap<>();
                params.put("refundCause", finalRefundCause);
                params.put("taskId", curTaskBean.getId());
                // Posts to the configured refund URL and sends the access token both as the
                // Authorization header and as a form parameter.
                OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(coreManager.getConfig().jdg_customer_ask_refund)
                        .tag(ApplyRefundActivity.this)
                        .headers("Authorization", coreManager.getSelfStatus().accessToken)
                        .params("access_token", coreManager.getSelfStatus().accessToken)
                        .params(params)
                        .execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                            @Override
                            public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                                super.onSuccess(response);
                                DialogHelper.dismissProgressDialog();
                                // Success needs code 200 and a non-null data. The new taskStatus
                                // is copied into the bean, so the caller receives the status after
                                // the refund.
                                if (response.body().code == 200 && response.body().data != null) {
                                    ToastUtil.showToast(ApplyRefundActivity.this, getString(R.string.tui_kuan_cheng_gong));
                                    curTaskBean.setTaskStatus(response.body().data.taskStatus);
                                    Intent intent = new Intent();
                                    intent.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, curTaskBean.toJson());
                                    // A from value other than FROM_CHAT or FROM_MAIN sets no
                                    // result, so the screen finishes with Android's default
                                    // RESULT_CANCELED.
                                    switch (from) {
                                        case FROM_CHAT:
                                            setResult(ActivityCode.RESULT_CODE_TO_CHAT, intent);
                                            break;
                                        case FROM_MAIN:
                                            setResult(ActivityCode.RESULT_CODE_SEND_TASK_MESSAGE_AND_TO_MIAN, intent);
                                            break;
                                    }
                                    finish();
                                } else {
                                    // The server's message is shown and the screen stays open, so
                                    // the user can submit again.
                                    ToastUtil.showToast(ApplyRefundActivity.this, response.body().msg);
                                }
                            }

                            @Override
                            public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                                super.onError(response);
                                DialogHelper.dismissProgressDialog();
                                ToastUtil.showToast(ApplyRefundActivity.this, getString(R.string.wang_luo_yi_chang));
                            }
                        });
            }
        });
        frame.show();
    }

    /**
     * Null task or empty status means not refundable; otherwise only the two StaInfo states
     * compared below allow a refund.
     */
    private boolean isCanTuikuan() {//判断当前任务状态是否能够退款
        if (curTaskBean == null) {
            return false;
        }
        if (TextUtils.isEmpty(curTaskBean.getTaskStatus())) {
            return false;
        }
        return StaInfo.ORDER_STATE_用户确认已付款但是未到账.equals(curTaskBean.getTaskStatus()) || StaInfo.ORDER_STATE_用户确认已到账.equals(curTaskBean.getTaskStatus());
    }

    /**
     * 聊天界面收到新消息时，如果当前指定的任务收到新消息时要重新加载当前任务
     *
     * @param message
     */
    public void updateIfGetNewTaskMessage(ChatMessage message) {
        // Returns if the screen has already been destroyed.
        if (instance == null) {
            return;
        }
        // Only messages of type 2000 with content are parsed, because their content is read as
        // TaskBean JSON.
        if (message == null || message.getType() != 2000 || TextUtils.isEmpty(message.getContent())) {
            return;
        }
        if (curTaskBean != null) {
            TaskBean mynewTaskBean = new Gson().fromJson(message.getContent(), TaskBean.class);
            // Messages about other tasks, or without an id, are ignored; a match replaces
            // curTaskBean with the task from the message.
            if (mynewTaskBean != null && !TextUtils.isEmpty(mynewTaskBean.getId()) && mynewTaskBean.getId().equals(curTaskBean.getId())) {
                curTaskBean = new Gson().fromJson(message.getContent(), TaskBean.class);

                // The button's visibility is changed on the UI thread, because this method can be
                // called from elsewhere.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so no later call finds a destroyed screen.
        instance = null;
        super.onDestroy();
    }
}
