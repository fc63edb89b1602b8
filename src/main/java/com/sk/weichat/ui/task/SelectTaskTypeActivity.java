/*
 * Shows a list of task categories fetched from the server and returns the one the user taps to the
 * calling activity as JSON. startActivity opens the screen for a result, passing an optional JSON
 * default. onCreate parses that default, sets up the list, then requests all categories. The
 * callback turns each category into a LocalOption appended to mDatas and refreshes the adapter.
 * clickOption serialises the chosen row's obj0, sets RESULT_CODE_SELECT_TASK_TYPE and finishes.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.sk.weichat.R;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.net.bean.TaskTypeBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.ArrayList;
import java.util.List;

public class SelectTaskTypeActivity extends BaseActivity {

    /**
     * Intent extra key holding the JSON of a TaskTypeBean given by the caller.
     */
    public static final String PARAM_DEFAULTTASKTYPEJSON = "param_defaulttasktypejson";

    /**
     * ctx must be an Activity or the cast throws; the pick comes back to that activity's
     * onActivityResult under REQUEST_CODE_SELECT_TASK_TYPE.
     */
    public static void startActivity(Context ctx, String defaultTaskTypeJson) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_DEFAULTTASKTYPEJSON, defaultTaskTypeJson);
        intent.setClass(ctx, SelectTaskTypeActivity.class);
        ((Activity)ctx).startActivityForResult(intent, ActivityCode.REQUEST_CODE_SELECT_TASK_TYPE);
    }

    /**
     * Not null after initFrom: a missing or empty extra, or JSON that parses to null, leaves a
     * fresh TaskTypeBean here.
     */
    private TaskTypeBean defaultTaskTypeBean = null;

    private RecyclerView astt_rv;
    /**
     * Passed to the adapter in initView and filled later by the network callback, which calls
     * notifyDataSetChanged instead of supplying a new list; each entry's obj0 holds a
     * TaskTypeBean.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<>();
    private MyTextListRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_task_type);
        getSupportActionBar().hide();

        // initFrom reads the intent first, and initView creates mAdapter before initData starts
        // the request whose callback refreshes it.
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        String defaultTaskTypeJson = getIntent().getStringExtra(PARAM_DEFAULTTASKTYPEJSON);
        if (!TextUtils.isEmpty(defaultTaskTypeJson)) {
            // Gson returns null for the literal JSON null, which the next check turns into an
            // empty bean.
            defaultTaskTypeBean = new Gson().fromJson(defaultTaskTypeJson, TaskTypeBean.class);
        }
        if (defaultTaskTypeBean==null) {
            defaultTaskTypeBean = new TaskTypeBean();
        }
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleCenterTV = (TextView) findViewById(R.id.tv_title_center);
        titleCenterTV.setText(getString(R.string.xuan_ze_lei_bie));

        astt_rv = (RecyclerView) findViewById(R.id.astt_rv);
        mAdapter = new MyTextListRecyclerAdapter(SelectTaskTypeActivity.this, mDatas);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SelectTaskTypeActivity.this, LinearLayoutManager.VERTICAL, false);
        astt_rv.setLayoutManager(mLayoutManager);
        astt_rv.setAdapter(mAdapter);
        astt_rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int adapterPosition) {
                clickOption(adapterPosition);
            }

            // Long presses are ignored; only a plain click selects.
            @Override
            public void onLongClick(int adapterPosition) {

            }
        });
    }

    /**
     * optionIndex is the adapter position used directly as an index into mDatas, so rows must
     * match mDatas one to one; the chosen TaskTypeBean is re-serialised to JSON under
     * RESULT_CODE_SELECT_TASK_TYPE_VALUE.
     */
    private void clickOption(int optionIndex) {
        Intent intent = new Intent();
        intent.putExtra(ActivityCode.RESULT_CODE_SELECT_TASK_TYPE_VALUE, new Gson().toJson(mDatas.get(optionIndex).obj0));
        setResult(ActivityCode.RESULT_CODE_SELECT_TASK_TYPE, intent);
        finish();
    }

    private void initData() {
        // Emptied before the request so the rows come only from the server reply.
        mDatas.clear();
        getAllTaskType();
    }

    private void getAllTaskType() {
        // The progress dialog opened here is dismissed in both onSuccess and onError.
        DialogHelper.showDefaulteMessageProgressDialog(SelectTaskTypeActivity.this);
        // The request is tagged with the activity so OkGo can cancel it by that tag; the token
        // goes both in the Authorization header and as the access_token parameter.
        OkGo.<XZResponse<List<TaskTypeBean>>>get(coreManager.getConfig().jdg_get_all_task_type)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken)//令牌
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .execute(new JsonCallback<XZResponse<List<TaskTypeBean>>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<List<TaskTypeBean>>> response) {
                        super.onSuccess(response);
                        DialogHelper.dismissProgressDialog();
                        // Rows are added only for code 200 with non-null data; any other reply
                        // toasts the server's msg and adds nothing, and an empty data list adds
                        // nothing without a toast.
                        if (response.body().code==200 && response.body().data!=null) {
                            List<TaskTypeBean> t = response.body().data;
                            for (int i=0; i<t.size(); i++) {
                                LocalOption localOption = new LocalOption();
                                // index_loc is the option's position in mDatas as text; starting
                                // from an empty list, three categories get "0", "1" and "2".
                                localOption.index_loc = "" + mDatas.size();
                                localOption.itemType_loc = StaItem.ITEM_选择任务类别;
                                localOption.obj0 = t.get(i);
                                mDatas.add(localOption);
                            }
                            // One refresh after the loop redraws every new row.
                            if (mAdapter!=null) mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(SelectTaskTypeActivity.this, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<List<TaskTypeBean>>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        // On a failed request the user sees only a generic network-error toast and
                        // the list keeps what it had.
                        ToastUtil.showErrorNet(SelectTaskTypeActivity.this);
                    }
                });
    }
}
