/*
 * Lets the current user create a new task for a friend, or edit an existing one, through a list of
 * form rows. onCreate reads the friend, task and requirement JSON from the Intent. It then builds
 * the rows from a layout text file and prefills them. Row 0's type comes back from a separate
 * chooser activity, and row 4's time is chosen in a picker dialog. newOrCreateOrder validates the
 * rows and posts them with OkGo, then returns the saved task JSON with a result code that depends
 * on the entry point. A static instance lets chat code push an updated task into the open form.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nostra13.universalimageloader.utils.L;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.bean.TaskLayoutOptionsBean;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.SchemeBean;
import com.sk.weichat.wr.net.bean.TaskTypeBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.sk.weichat.wr.util.MyTextUtil;
import com.sk.weichat.wr.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The form rows live in mDatas, and the code reads and writes them by fixed position, so the
 * option order in the layout file sets each row's meaning: 0 type, 1 title, 2 friend nickname, 3
 * own nickname, 4 time, 5 price, 6 brief.
 */
public class PublishTaskActivity2 extends BaseActivity {

    public static final String PARAM_FRIEND_JSON_STR = "param_friend_json_str";
    public static final String PARAM_DEFAULT_REQUIREMENT_BEAN_JSON_STR = "param_default_requirement_bean_json_str";
    public static final String PARAM_DEFAULT_TASK_JSON_STR = "param_default_task_json_str";
    public static final String PARAM_FROM = "param_from";
    public static final int FROM_CHAT = 1;
    public static final int FROM_MAIN = 2;

    /**
     * Static reference set at the end of onCreate and cleared in onDestroy;
     * updateIfGetNewTaskMessage checks it before posting a refresh to the UI thread.
     */
    public static PublishTaskActivity2 instance;

    private TextView tvTitle;
    private RecyclerView apt_rv;
    /**
     * The adapter is built around this same list, so the code changes it in place and calls
     * notifyDataSetChanged instead of replacing it; texts_loc[1] holds the entered value, [2] the
     * hint, and for row 0 [5] the type code.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<>();
    private MyTextListRecyclerAdapter mAdapter;

    private Friend friend;
    private TaskBean defaultTaskBean;
    private RequirementBean defaultRequirementBean;
    /**
     * Parsed once from the layout text; initData skips re-reading it when it is already set, so
     * refreshes reuse it.
     */
    private TaskLayoutOptionsBean mTaskLayoutOptionsBean;

    private TextView apt_bottom_publish_btn_tv;
    /**
     * Either FROM_CHAT or FROM_MAIN; it decides which result code is set after a successful save.
     */
    private int from;

    /**
     * Starts this screen for a result with REQUEST_CODE_PUBLISH_TASK2; the context is cast to
     * Activity, so it must be one. A null or empty JSON argument simply leaves the matching field
     * null.
     */
    public static void startActivity(Context context
            , String friend_json_str
            , String defaultTaskBeanJsonStr
            , String defaultRequirementBeanJsonStr
            , int from) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_FRIEND_JSON_STR, friend_json_str); //发布任务时必须传此值
        intent.putExtra(PARAM_DEFAULT_TASK_JSON_STR, defaultTaskBeanJsonStr); //修改任务时传此值
        intent.putExtra(PARAM_DEFAULT_REQUIREMENT_BEAN_JSON_STR, defaultRequirementBeanJsonStr); // 提需求生成任务时传此值
        intent.putExtra(PARAM_FROM, from); // 入口区分，，聊天入口或者首页入口
        intent.setClass(context, PublishTaskActivity2.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_PUBLISH_TASK2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task);
        getSupportActionBar().hide();

        // Order matters: initFrom fills friend and the default beans, initView creates the adapter
        // and button, and initData needs all of them to set the title and prefill rows.
        initFrom();
        initView();
        initData();

        // Set only after the form is built; until then updateIfGetNewTaskMessage sees a null
        // instance and does nothing.
        instance = this;
    }

    private void initFrom() {
        String friendJsonStr = getIntent().getStringExtra(PARAM_FRIEND_JSON_STR);
        String defaultTaskBeanJsonStr = getIntent().getStringExtra(PARAM_DEFAULT_TASK_JSON_STR);
        String defaultRequirementBeanJsonStr = getIntent().getStringExtra(PARAM_DEFAULT_REQUIREMENT_BEAN_JSON_STR);
        // Falls back to FROM_CHAT when the extra is absent.
        from = getIntent().getIntExtra(PARAM_FROM, FROM_CHAT);

        // A null defaultTaskBean means create mode and a non-null one means edit mode; initData,
        // newOrCreateOrder and the callbacks all branch on this.
        if (!TextUtils.isEmpty(defaultTaskBeanJsonStr)) {
            defaultTaskBean = new Gson().fromJson(defaultTaskBeanJsonStr, TaskBean.class);
        }
        if (!TextUtils.isEmpty(friendJsonStr)) {
            friend = new Gson().fromJson(friendJsonStr, Friend.class);
        }
        if (!TextUtils.isEmpty(defaultRequirementBeanJsonStr)) {
            defaultRequirementBean = new Gson().fromJson(defaultRequirementBeanJsonStr, RequirementBean.class);
        }
    }

    private void initView() {
        // 返回
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = findViewById(R.id.tv_title_center);

        apt_rv = findViewById(R.id.apt_rv);
        mAdapter = new MyTextListRecyclerAdapter(this, mDatas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        apt_rv.setLayoutManager(mLayoutManager);
        apt_rv.setAdapter(mAdapter);
        apt_rv.setItemAnimator(new DefaultItemAnimator());
        // Only taps are acted on; long presses are ignored.
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                clickOption(index);
            }

            @Override
            public void onLongClick(int index) {

            }
        });

        apt_bottom_publish_btn_tv = (TextView) findViewById(R.id.apt_bottom_publish_btn_tv);
        apt_bottom_publish_btn_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // All validation and the network call happen in newOrCreateOrder.
                newOrCreateOrder();
            }
        });
    }

    /**
     * Only rows 0 and 4 react to taps; any other index does nothing.
     */
    private void clickOption(int index) {
        switch (index) {
            case 0://选择任务类别
                // The type shown now is passed as the keyword; the chosen type comes back through
                // onActivityResult, which writes its keyword and code into row 0.
                TaskTypeBean taskTypeBean = new TaskTypeBean();
                taskTypeBean.setKeyword(mDatas.get(0).texts_loc[1]);

                SelectTaskTypeActivity.startActivity(this, new Gson().toJson(taskTypeBean));
                break;
            case 4://选择时间
                showTimePickerView(index);
                break;
        }
    }

    private void initData() {
        // In edit mode the button is visible only when the task status equals
        // StaInfo.ORDER_STATE_答应创建, and newOrCreateOrder repeats the same status check before
        // sending.
        if (defaultTaskBean == null) {
            tvTitle.setText(getString(R.string.xin_jian_ren_wu));
            apt_bottom_publish_btn_tv.setVisibility(View.VISIBLE);
            apt_bottom_publish_btn_tv.setText(R.string.que_ren);
        } else {
            tvTitle.setText(R.string.xiu_gai_ren_wu);
            if (StaInfo.ORDER_STATE_答应创建.equals(defaultTaskBean.getTaskStatus())) {//只有状态为4时才显示确认修改按钮
                apt_bottom_publish_btn_tv.setVisibility(View.VISIBLE);
            } else {
                apt_bottom_publish_btn_tv.setVisibility(View.GONE);
            }
            apt_bottom_publish_btn_tv.setText(R.string.que_ren_xiu_gai);
        }

        // The layout comes from MyTextUtil.ReadTxtFile under the name publish_task_layout2 and is
        // parsed with Gson.
        if (mTaskLayoutOptionsBean == null) {
            String str = MyTextUtil.ReadTxtFile(this, "publish_task_layout2");
            mTaskLayoutOptionsBean = new Gson().fromJson(str, TaskLayoutOptionsBean.class);
        }

        // initTypeList resets every row to the layout's content and drops any edits, so it must
        // run before initDefaultData; the other order would wipe the prefilled values.
        initTypeList();
        initDefaultData();
    }

    /**
     * Only the first group of taskLayoutOptions is used. Null options are skipped, and index_loc
     * comes from mDatas.size(), so numbering stays consecutive: options [a, null, b] get index_loc
     * "0" and "1".
     */
    private void initTypeList() {
        mDatas.clear();
        if (mTaskLayoutOptionsBean != null && mTaskLayoutOptionsBean.taskLayoutOptions != null) {
            for (int i = 0; i < mTaskLayoutOptionsBean.taskLayoutOptions.get(0).optionList.size(); i++) {
                TaskLayoutOptionsBean.TaskOptionBean taskOptionBean = mTaskLayoutOptionsBean.taskLayoutOptions.get(0).optionList.get(i);
                if (taskOptionBean != null) {
                    LocalOption localOption = new LocalOption();
                    localOption.index_loc = "" + mDatas.size();
                    localOption.itemType_loc = taskOptionBean.getItemType();
                    localOption.texts_loc[0] = taskOptionBean.title;
                    localOption.texts_loc[1] = taskOptionBean.content;
                    localOption.texts_loc[2] = taskOptionBean.hint;

                    mDatas.add(localOption);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs at least seven rows, since rows 2 to 6 are addressed by position. Row 3 always gets
     * the current user's nickname; row 2 gets the friend's nickname only when a friend was passed.
     */
    private void initDefaultData() {
        if (friend != null) {
            mDatas.get(2).texts_loc[1] = friend.getNickName();
        }
        mDatas.get(3).texts_loc[1] = coreManager.getSelf().getNickName();

        // When both a task and a requirement are given, only the task's values are used.
        if (defaultTaskBean != null) {
            mDatas.get(0).texts_loc[1] = defaultTaskBean.getTypeName();
            // texts_loc[5] carries the type code, which newOrCreateOrder sends as the task type.
            mDatas.get(0).texts_loc[5] = defaultTaskBean.getType();

            mDatas.get(1).texts_loc[1] = defaultTaskBean.getTitle();

            mDatas.get(4).texts_loc[1] = defaultTaskBean.getActTime();

            mDatas.get(5).texts_loc[1] = defaultTaskBean.getPrice();

            mDatas.get(6).texts_loc[1] = defaultTaskBean.getBrief();

        } else if (defaultRequirementBean != null) {
            mDatas.get(0).texts_loc[1] = defaultRequirementBean.getTypeName();
            mDatas.get(0).texts_loc[5] = defaultRequirementBean.getType();
            // For a requirement, rows 0 and 1 switch to a non-editable item type; the other rows
            // keep the item type from the layout, and price is not prefilled.
            mDatas.get(0).itemType_loc = StaItem.ITEM_发布任务_单行_不可编辑_有底线_黄字;

            mDatas.get(1).texts_loc[1] = defaultRequirementBean.getTitle();
            mDatas.get(1).itemType_loc = StaItem.ITEM_发布任务_单行_不可编辑_有底线_黄字;

            mDatas.get(4).texts_loc[1] = defaultRequirementBean.getActTime();


            // Row 6 gets the brief of the first scheme whose id equals the selected scheme id;
            // with no match it keeps the layout's content.
            if (!TextUtils.isEmpty(defaultRequirementBean.getSelectedSchemeId())
                    && defaultRequirementBean.getSchemeResponseList() != null) {
                for (int i = 0; i < defaultRequirementBean.getSchemeResponseList().size(); i++) {
                    SchemeBean schemeBean = defaultRequirementBean.getSchemeResponseList().get(i);
                    if (defaultRequirementBean.getSelectedSchemeId().equals(schemeBean.getId())) {
                        mDatas.get(6).texts_loc[1] = schemeBean.getBrief();
                        break;
                    }
                }
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }


    //选择时间
    private void showTimePickerView(final int index) {
        L.i(TAG, "showTimePickerView    index=" + index);
        // An index outside the row list returns without showing a picker.
        if (index < 0 || index >= mDatas.size()) {
            return;
        }

        Calendar curCal = Calendar.getInstance();

        // Fallback picker values, used whenever the stored text does not split into the expected
        // date and time parts.
        int curYear = 2020;
        int curMonth = 0;
        int curDay = 1;
        int curHour = 0;
        int curMinute = 0;

        // An empty row starts from the current time formatted by TimeUtil.curDayFormatString3. The
        // value is split on a space into date and time, then the date on "-" and the time on ":".
        String defaultTime = TextUtils.isEmpty(mDatas.get(index).texts_loc[1]) ? TimeUtil.curDayFormatString3(System.currentTimeMillis()) : mDatas.get(index).texts_loc[1];

        String[] defaultTimeArr = defaultTime.split(" ");
        if (defaultTimeArr != null && defaultTimeArr.length >= 2) {

            if (!TextUtils.isEmpty(defaultTimeArr[0])) {
                String[] defaultDays = defaultTimeArr[0].split("-");

                if (defaultDays != null && defaultDays.length >= 3) {
                    curYear = Integer.parseInt(defaultDays[0]);
                    // Calendar months are zero-based, so a stored month 3 becomes 2 here.
                    curMonth = Integer.parseInt(defaultDays[1]) - 1;
                    curDay = Integer.parseInt(defaultDays[2]);
                }
            }

            if (!TextUtils.isEmpty(defaultTimeArr[1])) {
                String[] defaultHours = defaultTimeArr[1].split(":");

                if (defaultHours != null && defaultHours.length >= 2) {
                    curHour = Integer.parseInt(defaultHours[0]);
                    curMinute = Integer.parseInt(defaultHours[1]);
                }
            }
        }

        // curCal is the value the wheels show when the picker opens.
        curCal.set(curYear, curMonth, curDay, curHour, curMinute, 0);

        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // The range starts at the shown value, so the picker cannot go earlier than it. It ends at
        // 23:59:59 on the first day of the year thirty years after the shown year.
        startDate.set(curYear, curMonth, curDay, curHour, curMinute, 0);
        endDate.set(curYear + 30, 0, 1, 23, 59, 59);

        // The row's hint in texts_loc[2] becomes the picker title.
        String title = mDatas.get(index).texts_loc[2];

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                //时间转字符串 yyyy-MM-dd HH:mm
                SimpleDateFormat myTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String timeStr = myTimeFormat.format(date);

                // The stored text uses the same space, "-" and ":" layout the parser above reads,
                // so reopening the picker starts from this choice.
                mDatas.get(index).texts_loc[1] = timeStr;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(R.string.qu_xiao))//取消按钮文字
                .setSubmitText(getString(R.string.que_ding))//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(curCal)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("\u5e74", "\u6708", "\u65e5", "\u65f6", "\u5206", "\u79d2")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(true)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * 判断是数字
     */
    private boolean isNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Accepts a single 0 or an integer without a leading zero, optionally followed by a dot
        // and at most two digits: "12.50" and "0.5" pass, while "012", "1.234" and "-1" fail. The
        // pattern also lets a bare dot through, as in "12.", which the endsWith check then
        // rejects.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        Matcher isNum = pattern.matcher(value);
        if (isNum.matches()
                && !value.endsWith(".")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks run in order: every row must be non-empty, with the first empty row's hint shown as a
     * toast; then the price format; then a friend must exist; then, in edit mode, the status. The
     * last two fail without any message.
     */
    private void newOrCreateOrder() {
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.isEmpty(mDatas.get(i).texts_loc[1])) {
                ToastUtil.showToast(this, mDatas.get(i).texts_loc[2]);
                return;
            }
        }

        // Row 5 holds the price.
        if (!isNumber(mDatas.get(5).texts_loc[1])) {
            ToastUtil.showToast(this, getString(R.string.jin_e_ge_shi_bu_zheng_que));
            return;
        }


        // The friend supplies the userId that is sent, so without one nothing is posted.
        if (friend == null) {
            return;
        }

        // 只有状态为4时才可以点击确认修改重新提交
        if (defaultTaskBean != null && !StaInfo.ORDER_STATE_答应创建.equals(defaultTaskBean.getTaskStatus())) {
            return;
        }

        final TaskBean tastbean = new TaskBean();
        // 修改逻辑。。
        // 1. 从主页进入修改
        // 2. 从聊天界面进入修改
        if (defaultTaskBean != null && !TextUtils.isEmpty(defaultTaskBean.getId())) {
            tastbean.setId(defaultTaskBean.getId());
            tastbean.setRequirementId(defaultTaskBean.getRequirementId());
            tastbean.setZhixingCsId(defaultTaskBean.getZhixingCsId());
        } else if (defaultRequirementBean != null) {
            tastbean.setRequirementId(defaultRequirementBean.getId());
            tastbean.setZhixingCsId(defaultRequirementBean.getZhixingCsId());
        }

        tastbean.setTypeName(mDatas.get(0).texts_loc[1]);
        tastbean.setType(mDatas.get(0).texts_loc[5]);
        tastbean.setTitle(mDatas.get(1).texts_loc[1]);
        // cServiceId is the logged-in user and userId is the friend.
        tastbean.setcServiceId(CoreManager.getSelf(this).getUserId());
        tastbean.setUserId(friend.getUserId());
        tastbean.setActTime(mDatas.get(4).texts_loc[1]);
        tastbean.setPrice(mDatas.get(5).texts_loc[1]);
        tastbean.setBrief(mDatas.get(6).texts_loc[1]);

        // The id is set only in the edit branch above, so create mode passes whatever getId
        // returns on a new bean.
        Map<String, String> params = tastbean.toMap(coreManager.getSelfStatus().accessToken, tastbean.getId());

        String url = coreManager.getConfig().jdg_add_modify_order;
        // The same access token is sent both as the Authorization header and as the access_token
        // parameter, and the request is tagged with this activity.
        PostRequest<XZResponse<PublishTaskCallBackDataBean>> post = OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(url)
                .tag(this).headers("Authorization", coreManager.getSelfStatus().accessToken)
                .params("access_token", coreManager.getSelfStatus().accessToken);// 默认添加token
        post.params(params).
                execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onSuccess(response);
                        // Success needs code 200 and non-null data; any other body shows the
                        // server's msg and keeps the screen open.
                        if (response.body().code == 200 && response.body().data != null) {
                            if (defaultTaskBean != null && !TextUtils.isEmpty(defaultTaskBean.getId())) {
                                ToastUtil.showToast(PublishTaskActivity2.this, getString(R.string.xiu_gai_ren_wu_cheng_gong));
                            } else {
                                // In create mode the id returned by the server is copied into the
                                // bean handed back to the caller.
                                tastbean.setId(response.body().data.id);
                                ToastUtil.showToast(PublishTaskActivity2.this, getString(R.string.chuang_jian_ren_wu_cheng_gong));
                            }
                            if (!TextUtils.isEmpty(response.body().data.taskStatus)) {// 返回值有的话用返回值
                                tastbean.setTaskStatus(response.body().data.taskStatus);
                            } else if (defaultTaskBean != null && !TextUtils.isEmpty(defaultTaskBean.getTaskStatus())) {// 传递值不为空时，用传递的
                                tastbean.setTaskStatus(defaultTaskBean.getTaskStatus());
                            } else { // 其他都到这里 默认为4
                                tastbean.setTaskStatus(StaInfo.ORDER_STATE_答应创建);
                            }
                            // A task built from a requirement is marked with
                            // setModifySchemeStatus(true) in the returned bean.
                            if (defaultRequirementBean != null) {
                                tastbean.setModifySchemeStatus(true);
                            }
                            Intent intent = new Intent();
                            intent.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, tastbean.toJson());
                            // A from value other than the two known ones finishes without setting
                            // a result.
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
                            ToastUtil.showToast(PublishTaskActivity2.this, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onError(response);
                        // The failure text depends only on whether a default task was passed, not
                        // on whether it had an id.
                        if (defaultTaskBean != null) {
                            ToastUtil.showToast(PublishTaskActivity2.this, getString(R.string.xiu_gai_ren_wu_shi_bai));
                        } else {
                            ToastUtil.showToast(PublishTaskActivity2.this, getString(R.string.chuang_jian_ren_wu_shi_bai));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the task type chooser's result is handled here. Its keyword and code go into row
        // 0's texts_loc[1] and texts_loc[5].
        if (requestCode == ActivityCode.REQUEST_CODE_SELECT_TASK_TYPE && resultCode == ActivityCode.RESULT_CODE_SELECT_TASK_TYPE) {
            String result = data.getStringExtra(ActivityCode.RESULT_CODE_SELECT_TASK_TYPE_VALUE);
            if (result != null) {
                TaskTypeBean taskTypeBean = new Gson().fromJson(result, TaskTypeBean.class);
                if (taskTypeBean != null) {
                    mDatas.get(0).texts_loc[1] = taskTypeBean.getKeyword();
                    mDatas.get(0).texts_loc[5] = taskTypeBean.getCode();

                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Acts only on type 2000 messages whose content parses to a task with the same id as the task
     * being edited; in create mode it does nothing. On a match it replaces defaultTaskBean and
     * reruns initData on the UI thread. That rebuilds every row, so unsaved edits give way to the
     * message's values, and the button visibility follows the new status.
     */
    public void updateIfGetNewTaskMessage(ChatMessage chatMessage) {
        if (instance != null) {
            if (chatMessage != null && chatMessage.getType() == 2000
                    && !TextUtils.isEmpty(chatMessage.getContent())
                    && defaultTaskBean != null) {
                TaskBean taskBean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
                if (taskBean != null && !TextUtils.isEmpty(taskBean.getId())
                        && taskBean.getId().equals(defaultTaskBean.getId())) {

                    defaultTaskBean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so updateIfGetNewTaskMessage no longer posts refreshes to this
        // screen.
        instance = null;
        super.onDestroy();
    }
}
