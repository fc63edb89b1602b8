/*
 * Shows a form for creating a new requirement or editing an existing one, posts it to the server
 * and returns a refresh flag to the caller. The caller passes a Friend and an optional existing
 * RequirementBean as JSON extras. onCreate parses them, builds the views, fills mDatas from a
 * layout JSON file and, in edit mode, overwrites the row values from the existing bean. Rows are
 * addressed by fixed positions: 0 type, 1 title, 2 activity time, 3 address, 4 person count, 5
 * description. Row 0 is filled from a type-selection screen through onActivityResult, row 2 from a
 * date-time picker, and the publish button checks every row before building the request.
 */
package com.sk.weichat.ui.requirement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.nostra13.universalimageloader.utils.L;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.ui.task.SelectTaskTypeActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.bean.RequirementLayoutOptionsBean;
import com.sk.weichat.wr.net.bean.PublishRequirementCallBackDataBean;
import com.sk.weichat.wr.net.bean.RequirementBean;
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

public class NewOrModifyRequirementActivity extends BaseActivity {

    private RecyclerView anomr_rv;
    private MyTextListRecyclerAdapter mAdapter;
    /**
     * Form rows, one LocalOption per layout option. Within a row, texts_loc[0] holds the label,
     * [1] the value that gets submitted, [2] the hint that is also used as the validation message,
     * and [5] the type code for row 0.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<LocalOption>();
    /**
     * Parsed layout description. initData reads the file only while this is null.
     */
    private RequirementLayoutOptionsBean mRequirementLayoutOptionsBean;

    public static final String PARAM_FRIEND_JSON_STR = "param_friend_json_str";
    public static final String PARAM_DEFAULT_REQUIREMENT_BEAN_STR = "param_default_requirement_bean_str";
    private TextView tvTitle;
    private TextView anomr_bottom_publish_btn_tv;
    private Friend friend;
    /**
     * Null means create mode and non-null means edit mode. In edit mode its id goes into the
     * request map; in create mode an empty id is sent instead.
     */
    private RequirementBean defaultRequirementBean;

    /**
     * The context is cast to Activity so the screen can be started for a result under
     * REQUEST_CODE_NEW_MODIFY_REQUIREMENT. Either JSON string may be null or empty.
     */
    public static void startActivity(Context context, String friend_json_str,String defaultRequirementBeanJsonStr) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_FRIEND_JSON_STR, friend_json_str);
        intent.putExtra(PARAM_DEFAULT_REQUIREMENT_BEAN_STR, defaultRequirementBeanJsonStr);
        intent.setClass(context, NewOrModifyRequirementActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_NEW_MODIFY_REQUIREMENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_or_modify_requirement);
        getSupportActionBar().hide();
        // The order matters: initFrom sets friend and defaultRequirementBean, initView creates
        // tvTitle and the publish button, and initData reads all of them.
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        String friend_json_str = getIntent().getStringExtra(PARAM_FRIEND_JSON_STR);
        String defaultRequirementBeanStr = getIntent().getStringExtra(PARAM_DEFAULT_REQUIREMENT_BEAN_STR);
        // An empty or missing extra leaves the field null instead of being parsed.
        if (!TextUtils.isEmpty(friend_json_str)) {
            friend = new Gson().fromJson(friend_json_str,Friend.class);
        }
        if (!TextUtils.isEmpty(defaultRequirementBeanStr)) {
            defaultRequirementBean = new Gson().fromJson(defaultRequirementBeanStr,RequirementBean.class);
        }
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) (findViewById(R.id.tv_title_center));
        tvTitle.setText(getString(R.string.xin_jian_xu_qiu));
        anomr_rv = (RecyclerView) findViewById(R.id.anomr_rv);
        mAdapter = new MyTextListRecyclerAdapter(this, mDatas);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        anomr_rv.setLayoutManager(layoutManager);
        anomr_rv.setAdapter(mAdapter);
        anomr_rv.setItemAnimator(new DefaultItemAnimator());
        // Only positions 0 and 2 react to taps here; other positions fall through to the default
        // branch and do nothing.
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                    {
                        // The current keyword and code of row 0 are passed to the selection
                        // screen, and the chosen type comes back through onActivityResult.
                        TaskTypeBean typeBean = new TaskTypeBean();
                        typeBean.setKeyword(mDatas.get(0).texts_loc[1]);
                        typeBean.setCode(mDatas.get(0).texts_loc[5]);
                        String typeBeanJsonStr = new Gson().toJson(typeBean);
                        //跳转到选取分类界面
                        SelectTaskTypeActivity.startActivity(NewOrModifyRequirementActivity.this, typeBeanJsonStr);
                    }
                        break;
                    case 2:
                    {
                        showTimePickerView(position);
                    }
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onLongClick(int position) {

            }
        });

        anomr_bottom_publish_btn_tv = (TextView) findViewById(R.id.anomr_bottom_publish_btn_tv);
        // Publishing runs through NoDoubleClickListener's onNoDoubleClick rather than a plain
        // click listener.
        anomr_bottom_publish_btn_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                newOrModyfyRequirement();
            }
        });
    }

    private void initData() {
        if (defaultRequirementBean == null) {
            //新建需求
            tvTitle.setText(getString(R.string.xin_jian_xu_qiu));
            anomr_bottom_publish_btn_tv.setVisibility(View.VISIBLE);
            anomr_bottom_publish_btn_tv.setText(R.string.que_ren);
        } else {
            //修改需求
            tvTitle.setText(R.string.xiu_gai_xu_qiu);
            if (StaInfo.REQUIREMENT_STATE_答应创建.equals(defaultRequirementBean.getReqStatus())) {//只有状态4才可以修改 否则只能查看
                anomr_bottom_publish_btn_tv.setVisibility(View.VISIBLE);
            } else {
                anomr_bottom_publish_btn_tv.setVisibility(View.GONE);
            }
            // The label is set even when the button is hidden, so it is already correct whenever
            // the button is shown.
            anomr_bottom_publish_btn_tv.setText(R.string.que_ren_xiu_gai);
        }
        if (mRequirementLayoutOptionsBean == null) {
            String requirementListJsonStr = MyTextUtil.ReadTxtFile(this, "publish_requirement_layout");
            mRequirementLayoutOptionsBean = new Gson().fromJson(requirementListJsonStr, RequirementLayoutOptionsBean.class);
        }
        // initRequirementList resets every row to the layout defaults. initDefaultData must
        // therefore run after it, or the existing values would be wiped.
        initRequirementList();
        if (defaultRequirementBean != null) {
            initDefaultData();
        }
    }

    private void initRequirementList() {

        // Clearing first means a repeated call rebuilds the rows without duplicating them.
        mDatas.clear();
        if (mRequirementLayoutOptionsBean != null && mRequirementLayoutOptionsBean.requirementLayoutOptions != null) {
            // Only the options of the first layout group become rows.
            for (int i = 0; i < mRequirementLayoutOptionsBean.requirementLayoutOptions.get(0).optionList.size(); i++) {
                RequirementLayoutOptionsBean.RequirementOptionBean optionBean = mRequirementLayoutOptionsBean.requirementLayoutOptions.get(0).optionList.get(i);
                if (optionBean != null) {
                    LocalOption item = new LocalOption();
                    // The index is taken before the add, so it equals the row's position, and
                    // skipped null options leave no gaps. For example, options [a, null, b] get
                    // indices "0" and "1".
                    item.index_loc = mDatas.size() + "";
                    item.itemType_loc = optionBean.getItemType();
                    item.texts_loc[0] = optionBean.title;
                    item.texts_loc[1] = optionBean.content;
                    item.texts_loc[2] = optionBean.hint;
                    mDatas.add(item);
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void initDefaultData() {
        if (defaultRequirementBean != null) {
            // These fixed indices assume the layout lists at least six options, in the order type,
            // title, time, address, person count, description.
            mDatas.get(0).texts_loc[1] = defaultRequirementBean.getTypeName();
            mDatas.get(0).texts_loc[5] = defaultRequirementBean.getType();
            mDatas.get(1).texts_loc[1] = defaultRequirementBean.getTitle();
            mDatas.get(2).texts_loc[1] = defaultRequirementBean.getActTime();
            mDatas.get(3).texts_loc[1] = defaultRequirementBean.getAddress();
            mDatas.get(4).texts_loc[1] = defaultRequirementBean.getPersonNum();
            mDatas.get(5).texts_loc[1] = defaultRequirementBean.getReqDesc();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showTimePickerView(int index) {
        L.i(TAG, "showTimePickerView    index=" + index);
        // Positions outside the row list are ignored.
        if (index < 0 || index >= mDatas.size())
            return;
        Calendar selectedDate = Calendar.getInstance();
        int year = 2020;
        int month = 0;
        int dayOfMonth = 1;
        int hourOfDay = 0;
        int minute = 0;
        // An empty value falls back to the current time formatted by TimeUtil.curDayFormatString3.
        // The split below expects a date and a time separated by a space, with date parts
        // separated by "-" and time parts by ":". Any other shape leaves the defaults above in
        // place.
        String startDateStr = TextUtils.isEmpty(mDatas.get(index).texts_loc[1]) ? TimeUtil.curDayFormatString3(System.currentTimeMillis()) : mDatas.get(index).texts_loc[1];
        String[] strs1 = startDateStr.split(" ");
        if(strs1!=null&&strs1.length>=2){
            if (!TextUtils.isEmpty(strs1[0])) {
                String[] strs2 = strs1[0].split("-");
                if(strs2!=null&&strs2.length>=3){
                    year = Integer.parseInt(strs2[0]);
                    // Calendar months are zero-based, so a stored month "03" becomes 2.
                    month = Integer.parseInt(strs2[1]) - 1;
                    dayOfMonth = Integer.parseInt(strs2[2]);
                }
            }
            if (!TextUtils.isEmpty(strs1[1])) {
                String[] strs3 = strs1[1].split(":");
                if(strs3!=null&&strs3.length>=2){
                    hourOfDay = Integer.parseInt(strs3[0]);
                    minute = Integer.parseInt(strs3[1]);
                }
            }
        }
        selectedDate.set(year, month, dayOfMonth,
                hourOfDay, minute, 0);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The range starts at the parsed value, so the picker cannot go earlier than the time
        // currently in the row. It ends at 23:59:59 on January 1 of the parsed year plus thirty; a
        // parsed year Y gives an end in year Y+30.
        startDate.set(year, month, dayOfMonth, hourOfDay, minute, 0);
        endDate.set(year + 30, 0, 1, 23, 59, 59);
        String titleStr = mDatas.get(index).texts_loc[2];

        // The type flags show the year, month, day, hour and minute columns and hide seconds,
        // which matches the minute-precision format written back below.
        new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The choice is written back in the same "yyyy-MM-dd HH:mm" shape the parsing
                // above reads, so reopening the picker starts from it. The same string is later
                // submitted as actTime.
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String timeStr = myFormat.format(date);
                mDatas.get(index).texts_loc[1] = timeStr;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(R.string.qu_xiao))
                .setSubmitText(getString(R.string.que_ding))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText(titleStr)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build()
                .show();
    }

    /*
    * 新建或修改需求
    * */
    private void newOrModyfyRequirement() {
        Log.i(TAG, "newOrModyfyRequirement: ");
        // Every row must have a value before the person count is checked.
        boolean hasBlank = false;
        //空值判断
        for (int i = 0; i < mDatas.size(); i++) {
            // The loop stops at the first empty row and shows only that row's hint, so each tap
            // shows a single message.
            if (TextUtils.isEmpty(mDatas.get(i).texts_loc[1])) {
                hasBlank = true;
                ToastUtil.showToast(NewOrModifyRequirementActivity.this, mDatas.get(i).texts_loc[2]);
                break;
            }
        }
        if (hasBlank) {
            return;
        }
        //people num判断
        if (Integer.parseInt(mDatas.get(4).texts_loc[1]) <= 0) {
            ToastUtil.showToast(NewOrModifyRequirementActivity.this, mDatas.get(4).texts_loc[2]);
            return;
        }
        // The progress dialog is dismissed in both onSuccess and onError.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // Every field comes from the current row values, so in edit mode anything the user did not
        // change is resent as it was loaded.
        RequirementBean mRequirementBean = new RequirementBean();
        //活动时间
        mRequirementBean.setActTime(mDatas.get(2).texts_loc[1]);
        //客服ID
        mRequirementBean.setcServiceId(coreManager.getSelf().getUserId());
        //发布者ID
        mRequirementBean.setUserId(friend == null ? "" : friend.getUserId());
        mRequirementBean.setAddress(mDatas.get(3).texts_loc[1]);
        //人数
        mRequirementBean.setPersonNum(mDatas.get(4).texts_loc[1]);
        //task描述
        mRequirementBean.setReqDesc(mDatas.get(5).texts_loc[1]);
        //task标题
        mRequirementBean.setTitle(mDatas.get(1).texts_loc[1]);
        //task分类ID
        mRequirementBean.setType(mDatas.get(0).texts_loc[5]);
        //task分类名称
        mRequirementBean.setTypeName(mDatas.get(0).texts_loc[1]);
        // The token is passed into toMap and is also attached separately to the request below.
        String access_token = coreManager.getSelfStatus().accessToken;
        //需求ID
        Map<String, String> params = mRequirementBean.toMap(access_token, defaultRequirementBean != null ? defaultRequirementBean.getId() : "");

        // The same token is sent both as the Authorization header and as an access_token
        // parameter, alongside the toMap entries. tag(this) ties the request to this activity in
        // OkGo.
        PostRequest<XZResponse<PublishRequirementCallBackDataBean>> postRequest =
                OkGo.<XZResponse<PublishRequirementCallBackDataBean>>post(coreManager.getConfig().jdg_add_modify_requirement)
                        .tag(this)
                        .headers("Authorization", coreManager.getSelfStatus().accessToken)
                        .params("access_token", coreManager.getSelfStatus().accessToken)
                        .params(params);
        postRequest.execute(new JsonCallback<XZResponse<PublishRequirementCallBackDataBean>>() {
            @Override
            public void onSuccess(Response<XZResponse<PublishRequirementCallBackDataBean>> response) {
                super.onSuccess(response);
                DialogHelper.dismissProgressDialog();
                // Success requires both code 200 and non-null data. Otherwise the server's msg is
                // shown and the form stays open for another attempt.
                if (response.body().code == 200 && response.body().data != null) {
                    ToastUtil.showToast(mContext, getString(R.string.chuang_jian_cheng_gong));
                    Intent intent = new Intent();
                    // The caller receives RESULT_CODE_NEW_REQUIREMENT with refresh set to true in
                    // both create and edit mode.
                    intent.putExtra("refresh", true);
                    setResult(ActivityCode.RESULT_CODE_NEW_REQUIREMENT, intent);
                    NewOrModifyRequirementActivity.this.finish();
                } else {
                    ToastUtil.showToast(NewOrModifyRequirementActivity.this, response.body().msg);
                }
            }

            @Override
            public void onError(Response<XZResponse<PublishRequirementCallBackDataBean>> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(NewOrModifyRequirementActivity.this);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type-selection result is handled. It replaces row 0's keyword and code, which
        // publishing sends as typeName and type.
        if (ActivityCode.REQUEST_CODE_SELECT_TASK_TYPE == requestCode &&
                ActivityCode.RESULT_CODE_SELECT_TASK_TYPE == resultCode) {
            String selectTaskTypeValueJsonStr = data.getStringExtra(ActivityCode.RESULT_CODE_SELECT_TASK_TYPE_VALUE);
            if (selectTaskTypeValueJsonStr != null) {
                TaskTypeBean taskTypeBean = new Gson().fromJson(selectTaskTypeValueJsonStr, TaskTypeBean.class);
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

}
