/*
 * Hosts the requirement list as tabs over a ViewPager, with one RequirementListFragment per title
 * in mTitles. Each fragment gets its title and the friend, re-serialized from the launch intent. A
 * search box stores the query in the public searchText field, which each fragment reads when it
 * builds its request; submitting triggers autoRefresh on every fragment whose refresh layout
 * already exists. The customer-service role also gets a title-bar action that opens
 * NewOrModifyRequirementActivity. A result from that screen carrying refresh=true reloads all tabs
 * after a short delay.
 */
package com.sk.weichat.ui.requirement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.wr.adapter.StaInfo;

import java.lang.reflect.Field;

/**
 * 需求列表
 */
public class RequirementListActivity extends BaseActivity {
    /**
     * Extra key for the Gson JSON of the Friend that startActivity passes in.
     */
    public static final String PARAM_FRIEND_JSON_STR = "param_friend_json_str";

    private TabLayout arl_tl;
    private ViewPager arl_vp;

    /**
     * Each title is both the tab label and the exact key that RequirementListFragment.getData
     * switches on to pick reqStatus, so any change here must match the cases there.
     */
    private final String[] mTitles = {"全部需求", "待执行接单", "执行已接单未反馈", "方案未发送客户", "方案已发送客户", "用户已选择方案"};

    /**
     * Built in initData with one fragment per title, at the same index as in mTitles; it is null
     * until then.
     */
    private RequirementListFragment[] fragments;

    /**
     * Stays null when no friend JSON was passed; Gson then serializes it as the text null for the
     * fragments and the editor.
     */
    private Friend friend;

    /**
     * Read by RequirementListFragment.getData for the keywords parameter. It is updated on every
     * keystroke, but only a submit forces a reload.
     */
    public String searchText;

    /**
     * The context must be an Activity for the cast; the result returns to the caller's
     * onActivityResult.
     */
    public static void startActivity(Context context, String friendJsonStr) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_FRIEND_JSON_STR, friendJsonStr);
        intent.setClass(context, RequirementListActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_REQUIREMENT_LIST);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData makes the tabs' fragments anew, with their title and friend, so the fragment
        // manager is not handed the saved ones to restore in their place.
        super.onCreate(null);
        setContentView(R.layout.activity_requirement_list);

        getSupportActionBar().hide();

        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
        Intent intent = getIntent();
        String friendJsonStr = intent.getStringExtra(PARAM_FRIEND_JSON_STR);
        if (!TextUtils.isEmpty(friendJsonStr)) {
            friend = new Gson().fromJson(friendJsonStr, Friend.class);
        }
    }

    private void initView() {
        MergerStatus arl_title_root = findViewById(R.id.arl_title_root);
        arl_title_root.setBackgroundColor(0xfff0efef);

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RequirementListActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(getString(R.string.xu_qiu_lie_biao));

        // Only the customer-service role gets the right-hand title action; the other roles leave
        // the title bar as laid out.
        int appRole = coreManager.getSelf().getAppRole();
        switch (appRole) {
            case StaInfo.ROLE_USER_TASK_客户:
                break;
            case StaInfo.ROLE_USER_TASK_客服:
                TextView tv_title_right = findViewById(R.id.tv_title_right);
                tv_title_right.setText(getString(R.string.xin_jian_xu_qiu));
                tv_title_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the editor in create mode, with null requirement JSON, for the
                        // same friend; its result is handled in onActivityResult below.
                        NewOrModifyRequirementActivity.startActivity(RequirementListActivity.this, new Gson().toJson(friend), null);

                    }
                });

                break;
            case StaInfo.ROLE_USER_TASK_执行:
                //执行
                break;
            default:
                break;
        }

        SearchView arl_sv = (SearchView) findViewById(R.id.arl_sv);
        arl_sv.setIconifiedByDefault(false);//关闭默认图标
        setUnderLinetransparent(arl_sv);
        arl_sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchText = query;

                // Fragments whose views are not yet created have no frl_srl and are skipped; they
                // read searchText the next time they load.
                if (null != fragments) {
                    for (int i = 0; i < fragments.length; i++) {
                        if (null != fragments[i].frl_srl) {
                            fragments[i].frl_srl.autoRefresh();
                        }
                    }
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchText = newText;
                return false;
            }
        });

        arl_tl = findViewById(R.id.arl_tl);
        arl_vp = findViewById(R.id.arl_vp);
    }

    private void initData() {
        fragments = new RequirementListFragment[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {//arl_tl
            TabLayout.Tab tabAt = arl_tl.newTab();
            tabAt.setTag(i);
            tabAt.setText(mTitles[i]);
            arl_tl.addTab(tabAt);

            fragments[i] = new RequirementListFragment();
            // The friend is handed over as JSON; init also schedules a delayed autoRefresh that
            // only takes effect once the fragment's view exists.
            fragments[i].init(mTitles[i], new Gson().toJson(friend));
        }
        // The pager returns the prebuilt fragments by position instead of creating new ones, so
        // the searchText loop and onActivityResult reach the same instances.
        arl_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public RequirementListFragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // setupWithViewPager rebuilds the tabs from getPageTitle, so the labels still come from
        // mTitles.
        arl_tl.setupWithViewPager(arl_vp);
        arl_tl.getTabAt(0).select();

    }


    /**
     * 去除Searchview框的底部横线
     */
    private void setUnderLinetransparent(SearchView searchView) {
        try {
            final Class<? extends SearchView> argClass = searchView.getClass();
            Field ownField = argClass.getDeclaredField("mSearchPlate");
            ownField.setAccessible(true);
            View mView = (View) ownField.get(searchView);
            mView.setBackgroundColor(Color.TRANSPARENT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the new-requirement result code with refresh=true reloads the list. The 30 ms delay
        // runs the refresh on a later pass of the main loop, after the activity has resumed.
        if (resultCode == ActivityCode.RESULT_CODE_NEW_REQUIREMENT) {
            if (data.getBooleanExtra("refresh", false)) {// < 刷新
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        if (null != fragments) {
                            for (int i = 0; i < fragments.length; i++) {
                                if (null != fragments[i].frl_srl) {
                                    fragments[i].frl_srl.autoRefresh();
                                }
                            }
                        }
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 30);//延迟
            }
        }
    }
}
