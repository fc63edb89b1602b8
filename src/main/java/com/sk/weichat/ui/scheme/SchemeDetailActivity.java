/*
 * Screen started for result with a requirement id extra; it reads that id, hides the action bar
 * and sets up its own back button and fixed title.
 */
package com.sk.weichat.ui.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;

public class SchemeDetailActivity extends BaseActivity {

    public static final String PARAM_REQUIREMENT_BEAN_ID = "param_requirement_bean_id";// 需求id

    private String requirementBeanId;

    /**
     * The context must be an Activity, because it is cast to one for startActivityForResult.
     */
    public static void startActivity(Context requireContext, String requirementBeanId) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_REQUIREMENT_BEAN_ID, requirementBeanId);
        intent.setClass(requireContext, SchemeDetailActivity.class);
        ((Activity) requireContext).startActivityForResult(intent, ActivityCode.REQUEST_CODE_SCHEME_DETAIL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme_detail);
        getSupportActionBar().hide();
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        requirementBeanId = getIntent().getStringExtra(PARAM_REQUIREMENT_BEAN_ID);
    }

    /**
     * The back arrow only finishes the screen, returning to the caller without setting a result.
     */
    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_title_center = (TextView) findViewById(R.id.tv_title_center);
        tv_title_center.setText(getString(R.string.fang_an_xiang_qing));
    }

    private void initData() {
    }

}
