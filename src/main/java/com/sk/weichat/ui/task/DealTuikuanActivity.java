/*
 * Lists refund tasks in four tabs, each shown by a TuikuanTaskListFragment. initData makes one
 * fragment per title and calls init with that title. A FragmentPagerAdapter then serves these
 * prepared fragments to the ViewPager, and the TabLayout is bound to the pager. The screen is
 * opened for a result under REQUEST_CODE_DEAL_TUIKUAN, which the caller must be an Activity to
 * receive.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.ui.requirement.TuikuanTaskListFragment;

//处理退款界面
public class DealTuikuanActivity extends BaseActivity {

    /**
     * Each title is both the tab text and the argument to the fragment's init, and the array's
     * length (4) sets how many tabs and fragments exist.
     */
    private final String[] mTitles = {"全部", "退款待处理", "退款完成", "退款拒绝"};

    private TabLayout adtk_tl;
    private ViewPager adtk_vp;
    private TuikuanTaskListFragment[] fragments;

    /**
     * The context is cast to Activity, so it must be one.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DealTuikuanActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_DEAL_TUIKUAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData makes the tabs' fragments anew, with their title, so the fragment manager is not
        // handed the saved ones to restore in their place.
        super.onCreate(null);
        setContentView(R.layout.activity_deal_tuikuan);
        getSupportActionBar().hide();
        initFrom();
        initView();
        initData();
    }

    private void initFrom() {
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title_center);
        mTvTitle.setText(getString(R.string.ren_wu_tui_kuan_lie_biao));
        adtk_tl = (TabLayout) findViewById(R.id.adtk_tl);
        adtk_vp = (ViewPager) findViewById(R.id.adtk_vp);
    }

    private void initData() {
        // The fragments are built before the adapter, so getItem hands back these initialised
        // instances instead of making new ones.
        fragments = new TuikuanTaskListFragment[mTitles.length];
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = adtk_tl.newTab();
            // The tag holds the tab's index, from 0 to 3.
            tab.setTag(i);
            tab.setText(mTitles[i]);
            adtk_tl.addTab(tab);
            //这里先初始化好Fragment
            fragments[i] = new TuikuanTaskListFragment();
            fragments[i].init(mTitles[i]);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public TuikuanTaskListFragment getItem(int position) {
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
        };
        adtk_vp.setAdapter(adapter);
        // Binding the TabLayout to the pager takes each tab's text from getPageTitle, which reads
        // the same mTitles.
        adtk_tl.setupWithViewPager(adtk_vp);
        // Selects the first tab, the 全部 page.
        adtk_tl.getTabAt(0).select();
    }
}
