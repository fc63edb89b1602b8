/*
 * Lets the user enter up to three new schemes for one requirement and submit them together. mDatas
 * holds the scheme rows in order followed by one trailing add-button row, whose texts_loc[1] is
 * "show" or "hidden". On scheme rows, texts_loc[0] is the label, [1] the title, [3] the brief and
 * [5] the scheme number. On create, the activity reads its extras, builds the views and adds the
 * button row, then fetches the requirement so numbering continues after the schemes it already
 * has. Whether that fetch succeeds or fails, one empty scheme row is added. Submitting drops empty
 * rows, closes up the numbering, posts the rest as JSON and finishes on code 200.
 */
package com.sk.weichat.ui.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sk.weichat.R;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.SchemeBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewOrModifySchemeActivity extends BaseActivity {

    public static final String PARAM_REQUIREMENT_ID = "param_requirement_id";// 需求id
    public static final String PARAM_REQUIREMENT_TITLE = "param_requirement_title";// 需求标题

    public static final String PARAM_CONTROL_TYPE = "param_control_type";// 操作类型
    /**
     * Create is also the default when the control-type extra is missing.
     */
    public static final int PARAM_CONTROL_TYPE_新增 = 0;
    public static final int PARAM_CONTROL_TYPE_修改 = 1;

    private String requirementId;            // 需求id
    private String requirementTitle;         // 需求标题
    private ArrayList<LocalOption> mDatas = new ArrayList<>();// 列表数据
    private MyTextListRecyclerAdapter mAdapter;
    private RecyclerView anoms_rv;
    private int controlType;             // 操作类型，新增/修改

    /**
     * Once this many scheme rows exist, the add button is hidden.
     */
    private static final int MAX_SCHEME_NUM = 3;        // 最大方案数
    /**
     * Number given to the first scheme row on this screen; getRequireData sets it to the existing
     * scheme count plus 1.
     */
    private int showFanganStartNum = 1;        // 方案数字开始

    /**
     * The context is cast to Activity for startActivityForResult, so passing a non-Activity
     * context throws ClassCastException.
     */
    public static void startActivity(Context requireContext, String requirementId, String requirementTitle, int controlType) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_REQUIREMENT_ID, requirementId);
        intent.putExtra(PARAM_REQUIREMENT_TITLE, requirementTitle);
        intent.putExtra(PARAM_CONTROL_TYPE, controlType);
        intent.setClass(requireContext, NewOrModifySchemeActivity.class);
        ((Activity) requireContext).startActivityForResult(intent, ActivityCode.REQUEST_CODE_NEW_MODIFY_SCHEME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_or_modify_scheme);
        getSupportActionBar().hide();
        // initFrom must run first because initView reads controlType and requirementTitle.
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        requirementId = getIntent().getStringExtra(PARAM_REQUIREMENT_ID);
        requirementTitle = getIntent().getStringExtra(PARAM_REQUIREMENT_TITLE);
        controlType = getIntent().getIntExtra(PARAM_CONTROL_TYPE, PARAM_CONTROL_TYPE_新增);
    }

    private void initView() {
        MergerStatus mergerStatus = findViewById(R.id.mergerStatus);
        mergerStatus.setBackgroundColor(Color.WHITE);

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        // A control type other than the two constants leaves the centre title unset.
        switch (controlType) {
            case PARAM_CONTROL_TYPE_新增:
                tv_title_center.setText(getString(R.string.xin_jian_fang_an));
                break;
            case PARAM_CONTROL_TYPE_修改:
                tv_title_center.setText(getString(R.string.xiu_gai_fang_an));
                break;
        }

        TextView anoms_req_name_tv = findViewById(R.id.anoms_req_name_tv);
        anoms_req_name_tv.setText(getString(R.string.biao_ti_mao_hao) + requirementTitle);

        anoms_rv = findViewById(R.id.anoms_rv);

        mAdapter = new MyTextListRecyclerAdapter(NewOrModifySchemeActivity.this, mDatas);
        mAdapter.isClickNotify = false;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewOrModifySchemeActivity.this, LinearLayoutManager.VERTICAL, false);
        anoms_rv.setLayoutManager(linearLayoutManager);
        anoms_rv.setAdapter(mAdapter);
        anoms_rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // 710: 添加按钮
                if (mDatas.get(position).itemType_loc == StaItem.ITEM_新建修改方案_加号 && mDatas.get(position).texts_loc[1].equals("show")) {
                    addNewScheme();
                }
            }

            @Override
            public void onLongClick(int position) {

            }

            @Override
            public void clickTag(int position, String tag) {
                super.clickTag(position, tag);
                if (StaItem.CLICK_TAG_REMOVE_SCHEME.equals(tag)) {
                    removeScheme(position);
                }
            }
        });

        TextView anoms_bottom_publish_btn_tv = findViewById(R.id.anoms_bottom_publish_btn_tv);
        anoms_bottom_publish_btn_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                newOrModyfyScheme();
            }
        });
    }

    private void initData() {
        // The button row goes in first so later scheme rows can be inserted before it, keeping it
        // last.
        mDatas.clear();
        // 添加一个按钮
        LocalOption localOption = new LocalOption();
        localOption.itemType_loc = StaItem.ITEM_新建修改方案_加号;
        localOption.texts_loc[1] = "show";
        mDatas.add(localOption);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

        // The first scheme row is added from this request's callbacks, not here.
        getRequireData();
    }

    // 添加一个方案
    private void addNewScheme() {
        LocalOption localOption = new LocalOption();
        localOption.itemType_loc = StaItem.ITEM_新建修改方案;
        // Number equals the start plus the current scheme count: with 2 existing schemes the start
        // is 3, so the first new row is "3" and the next is "4".
        localOption.texts_loc[5] = "" + (showFanganStartNum + getSchemeNum());
        localOption.texts_loc[0] = getString(R.string.fang_an) + localOption.texts_loc[5] + ":";
        // Inserting at size - 1 keeps the button row last; the new row then sits at size - 2.
        mDatas.add(mDatas.size() - 1, localOption);
        mAdapter.notifyItemInserted(mDatas.size() - 2);

        // With a limit of 3, the third added row sets the button to "hidden", and the button's row
        // is redrawn below.
        if (getSchemeNum() < MAX_SCHEME_NUM) {    // 方案个数小于最大值，显示添加按钮
            mDatas.get(mDatas.size() - 1).texts_loc[1] = "show";
        } else {            // 隐藏添加按钮
            mDatas.get(mDatas.size() - 1).texts_loc[1] = "hidden";
        }
        mAdapter.notifyItemRangeChanged(mDatas.size() - 1, 1);
    }

    /**
     * Out-of-range positions are ignored.
     */
    private void removeScheme(int position) {
        if (position < 0) return;
        if (position >= mDatas.size()) return;
        mDatas.remove(position);
        // 剩下方案的下标修改
        for (int i = position; i < mDatas.size(); i++) {
            LocalOption localOption = mDatas.get(i);
            if (localOption.itemType_loc == StaItem.ITEM_新建修改方案) {
                localOption.texts_loc[5] = "" + (showFanganStartNum + i);
                localOption.texts_loc[0] = getString(R.string.fang_an) + localOption.texts_loc[5] + ":";
            }
        }
        // 显示按钮
        mDatas.get(mDatas.size() - 1).texts_loc[1] = "show";
        mAdapter.notifyDataSetChanged();
    }

    // 方案个数
    private int getSchemeNum() {
        int schemeCount = 0;
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            if (mDatas.get(i).itemType_loc == StaItem.ITEM_新建修改方案) {
                schemeCount++;
            }
        }
        return schemeCount;
    }

    // 是否有添加按钮
    private boolean isHaveAddBtn() {
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            if (mDatas.get(i).itemType_loc == StaItem.ITEM_新建修改方案_加号) {
                return true;
            }
        }
        return false;
    }

    // 新增/修改方案
    private void newOrModyfyScheme() {
        Log.i(TAG, "newOrModyfyScheme: ");
        // Submission needs at least one scheme row with a title or brief; otherwise a toast is
        // shown and nothing is sent.
        if (!isHaveContent()) {
            ToastUtil.showToast(this, "方案为空");
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialog(this);
        List<SchemeBean> schemeList = new ArrayList<>();
        // Each skipped empty row shifts the following order numbers down: if rows 1, 2, 3 have an
        // empty row 2, the server gets order numbers 1 and 2.
        int delCount = 0;// 删除的条目数量
        for (int i = 0; i < mDatas.size(); i++) {
            LocalOption localOption = mDatas.get(i);
            if (localOption.itemType_loc != StaItem.ITEM_新建修改方案) continue;
            if (TextUtils.isEmpty(localOption.texts_loc[1]) && TextUtils.isEmpty(localOption.texts_loc[3])) {// 方案没有内容，删除
                delCount++;
                continue;
            }
            SchemeBean schemeBean = new SchemeBean();
            schemeBean.setTitle(localOption.texts_loc[1]);
            schemeBean.setBrief(localOption.texts_loc[3]);
            // texts_loc[5] is always a number string set by addNewScheme or removeScheme, so
            // parseInt receives digits.
            schemeBean.setOrderNumber("" + (Integer.parseInt(localOption.texts_loc[5]) - delCount));
            schemeList.add(schemeBean);
        }
        String schemeListJson = new Gson().toJson(schemeList);
        // The same endpoint is used for create and modify; controlType only chooses the success
        // toast.
        PostRequest<XZResponse<Void>> postRequest = OkGo.<XZResponse<Void>>post(coreManager.getConfig().jdg_new_scheme)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params("requirementId", requirementId)// 需求id
                .params("schemeList", schemeListJson)
                .params("zhixingCsId", coreManager.getSelf().getUserId())
                ;
        postRequest.execute(new JsonCallback<XZResponse<Void>>() {
            @Override
            public void onSuccess(Response<XZResponse<Void>> response) {
                super.onSuccess(response);
                DialogHelper.dismissProgressDialog();

                if (response.body().code == 200) {
                    switch (controlType) {
                        case PARAM_CONTROL_TYPE_新增:
                            ToastUtil.showToast(mContext, getString(R.string.chuang_jian_cheng_gong));
                            break;
                        case PARAM_CONTROL_TYPE_修改:
                            ToastUtil.showToast(mContext, getString(R.string.xiu_gai_cheng_gong));
                            break;
                    }
                    finish();
                } else {
                    ToastUtil.showToast(NewOrModifySchemeActivity.this, response.body().msg);
                }
            }

            @Override
            public void onError(Response<XZResponse<Void>> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(NewOrModifySchemeActivity.this);
            }
        });
    }

    // 方案是否有内容
    private boolean isHaveContent() {
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            LocalOption localOption = mDatas.get(i);
            if (localOption.itemType_loc != StaItem.ITEM_新建修改方案) continue;
            if (TextUtils.isEmpty(localOption.texts_loc[1]) && TextUtils.isEmpty(localOption.texts_loc[3])) continue;

            return true;
        }
        return false;
    }

    // 查询需求信息,已有方案个数
    private void getRequireData() {
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("requirementId", requirementId);
        GetRequest<XZResponse<RequirementBean>> getRequest = OkGo.<XZResponse<RequirementBean>>get(coreManager.getConfig().jdg_queryRequirementDetailByCServiceId)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params(params);
        getRequest.execute(new JsonCallback<XZResponse<RequirementBean>>() {
            @Override
            public void onSuccess(Response<XZResponse<RequirementBean>> response) {
                super.onSuccess(response);
                DialogHelper.dismissProgressDialog();
                if (response.body().code == 200 && response.body().data != null) {
                    RequirementBean data = response.body().data;
                    if (data.getSchemeResponseList() != null) {
                        showFanganStartNum = data.getSchemeResponseList().size() + 1;// 方案数字添加
                    }
                } else {
                    ToastUtil.showToast(NewOrModifySchemeActivity.this, response.body().msg);
                }
                // Runs even when the response code is not 200, so the editor always opens with one
                // row.
                addNewScheme();
            }

            @Override
            public void onError(Response<XZResponse<RequirementBean>> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showNetError(NewOrModifySchemeActivity.this);
                addNewScheme();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
