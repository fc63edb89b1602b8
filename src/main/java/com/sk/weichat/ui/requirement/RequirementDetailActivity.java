/*
 * Shows one requirement's details as a vertical list of text rows. onCreate reads the requirement
 * id from the launching intent and builds the list and adapter. initData then parses a bundled
 * layout description into one LocalOption row per entry and sends a GET for the requirement. The
 * success callback writes the returned fields into the content slot of the first five rows. When
 * the requirement has schemes, it also appends one extra row that carries a copy of the bean.
 * mDatas is shared with the adapter by reference, so each change is followed by
 * notifyDataSetChanged.
 */
package com.sk.weichat.ui.requirement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.sk.weichat.wr.bean.RequirementDetailLayoutOptionsBean;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.sk.weichat.wr.util.MyTextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RequirementDetailActivity extends BaseActivity {
    /**
     * Intent extra key under which startActivity stores the id and initFrom reads it back.
     */
    public static final String PARAM_REQUIREMENT_ID = "param_requirement_id";

    private String requirementId;

    private RecyclerView arl_rv;
    private ArrayList<LocalOption> mDatas = new ArrayList<LocalOption>();
    private MyTextListRecyclerAdapter mAdapter;


    /**
     * Parsed once from the text asset; later calls to initData reuse it and only rebuild the rows.
     */
    private RequirementDetailLayoutOptionsBean mRequirementDetailLayoutOptionsBean;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException; the screen is
     * started for result with the detail request code.
     */
    public static void startActivity(Context context, String requirementId) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_REQUIREMENT_ID, requirementId);
        intent.setClass(context, RequirementDetailActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_REQUIREMENT_DETAIL);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_detail);

        getSupportActionBar().hide();

        // The order matters: getData needs requirementId from initFrom, and initView must create
        // mAdapter before rows are added so that initTypeList can notify it.
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        Intent intent = getIntent();
        requirementId = intent.getStringExtra(PARAM_REQUIREMENT_ID);
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RequirementDetailActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.xu_qiu_xiang_qing));

        arl_rv = findViewById(R.id.arl_rv);
        mAdapter = new MyTextListRecyclerAdapter(this, mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        arl_rv.setLayoutManager(linearLayoutManager);
        arl_rv.setAdapter(mAdapter);
        arl_rv.setItemAnimator(new DefaultItemAnimator());
        // Rows here are display-only, so both click callbacks do nothing.
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
            }

            @Override
            public void onLongClick(int position) {
            }
        });

    }


    private void initData() {
        mDatas.clear();

        // The layout asset is parsed only on the first call; if parsing gives null, initTypeList
        // adds no rows.
        if (null == mRequirementDetailLayoutOptionsBean) {
            String requirementDetailLayoutString = MyTextUtil.ReadTxtFile(RequirementDetailActivity.this, "requirement_detail_layout");
            mRequirementDetailLayoutOptionsBean = new Gson().fromJson(requirementDetailLayoutString, RequirementDetailLayoutOptionsBean.class);
        }
        initTypeList();

        getData();
    }

    /**
     * 初始化类型列表
     */
    private void initTypeList() {
        mDatas.clear();
        if (null != mRequirementDetailLayoutOptionsBean && null != mRequirementDetailLayoutOptionsBean.requirementDetailLayoutOptions) {
            // Each non-null layout entry becomes one row, and index_loc takes the row count at
            // insertion. Skipped null entries therefore leave no gaps in the indexes: entries A,
            // null, B become rows 0 and 1.
            for (int i = 0; i < mRequirementDetailLayoutOptionsBean.requirementDetailLayoutOptions.size(); i++) {
                RequirementDetailLayoutOptionsBean.RequirementDetailLayoutBean requirementDetailLayoutBean = mRequirementDetailLayoutOptionsBean.requirementDetailLayoutOptions.get(i);
                if (null == requirementDetailLayoutBean) {
                    continue;
                }
                LocalOption opt1 = new LocalOption();
                opt1.index_loc = "" + mDatas.size();
                opt1.itemType_loc = requirementDetailLayoutBean.getItemType();
                // The texts_loc slots are filled as 0 for the title, 1 for the content and 2 for
                // the hint; the response later overwrites slot 1.
                opt1.texts_loc[0] = requirementDetailLayoutBean.title;
                opt1.texts_loc[1] = requirementDetailLayoutBean.content;
                opt1.texts_loc[2] = requirementDetailLayoutBean.hint;
                mDatas.add(opt1);
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        DialogHelper.showDefaulteMessageProgressDialog(RequirementDetailActivity.this);
        // The endpoint URL comes from the server config, and the access token is sent both as the
        // Authorization header and as the access_token query parameter.
        String jdg_query_requirement_detail_by_cservice_id = coreManager.getConfig().jdg_queryRequirementDetailByCServiceId;

        Map<String, String> params = new HashMap<>();
        params.put("requirementId", requirementId);

        OkGo.<XZResponse<RequirementBean>>get(jdg_query_requirement_detail_by_cservice_id)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params(params)
                .execute(new JsonCallback<XZResponse<RequirementBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<RequirementBean>> response) {
                        super.onSuccess(response);
                        // The progress dialog shown by getData is dismissed on both the success
                        // path and the error path.
                        DialogHelper.dismissProgressDialog();
                        if (response.body().code == 200 && null != response.body().data) {
                            // Needs at least five rows from the layout config. The title, creation
                            // time, address, person count and description replace the configured
                            // content of rows 0 to 4 in that order.
                            RequirementBean requirementBean = response.body().data;

                            // 数据列表的顺序与布局配置中条目的顺序一一对应
                            mDatas.get(0).texts_loc[1] = requirementBean.getTitle();
                            mDatas.get(1).texts_loc[1] = requirementBean.getCreatTime();
                            mDatas.get(2).texts_loc[1] = requirementBean.getAddress();
                            mDatas.get(3).texts_loc[1] = requirementBean.getPersonNum();
                            mDatas.get(4).texts_loc[1] = requirementBean.getReqDesc();

                            if (null != requirementBean.getSchemeResponseList() && requirementBean.getSchemeResponseList().size() > 0) {
                                // 有方案时追加一个方案条目
                                LocalOption opt0 = new LocalOption();
                                // The scheme row gets no texts; its data travels in obj0 as the
                                // clone of the response bean.
                                opt0.itemType_loc = StaItem.ITEM_需求详情_方案;
                                opt0.index_loc = "" + mDatas.size();
                                opt0.obj0 = requirementBean.clone();
                                mDatas.add(opt0);
                            }

                            if (null != mAdapter) {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-200 code or null data shows the server's msg and leaves the
                            // configured rows as they were.
                            ToastUtil.showToast(RequirementDetailActivity.this, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<RequirementBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        // Network or parse failures show the generic network-error toast instead
                        // of the server message.
                        ToastUtil.showNetError(RequirementDetailActivity.this);
                    }//end of onError
                });
    }

}
