/*
 * Shows the account flow screen with four tabs: the overview, frozen deposit, unfreeze requests
 * and withdrawal records. Views are bound with ButterKnife after the layout is set, then the tab
 * fragments and titles are handed to a lazy view pager. An event with code 1001 starts a chain of
 * two POST requests. The frozen-deposit amount is made non-negative and passed into the
 * finance-info request. That request's result is stored in financeBean before loadFinanceData is
 * called with the amount.
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sk.weichat.R;
import com.sk.weichat.adapter.PageAdapter;
import com.sk.weichat.bean.EventMessage;
import com.sk.weichat.bean.FinanceBean;
import com.sk.weichat.fragment.MyFreezeFragment;
import com.sk.weichat.fragment.MyMembersFragment;
import com.sk.weichat.fragment.MyTiXainRecordFragment;
import com.sk.weichat.fragment.MyUnfreezeFragment;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.LazyViewPager.LazyViewPager;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Description：我的账户页面。</p>
 */

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.tv_nav_title)
    TextView navTitleTv;
    @BindView(R.id.vp_viewpager)
    LazyViewPager viewPager;
    FinanceBean financeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        // Binding must come after setContentView, since the annotated views are looked up in the
        // layout it inflates.
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        navTitleTv.setText("我的流水");
        initViews();
    }

    private void initViews() {
        // The two lists are filled in step, so entry i of each describes the same tab. For
        // example, index 1 is MyFreezeFragment with "冻结押金"; adding a fragment without its title
        // breaks this pairing.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        Fragment fragmentLeft = new MyMembersFragment();
        fragmentList.add(fragmentLeft);
        titles.add("账户流水");
        fragmentList.addAll(Arrays.asList(new MyFreezeFragment(), new MyUnfreezeFragment(), new MyTiXainRecordFragment()));
        titles.addAll(Arrays.asList("冻结押金", "申请解押", "提现记录"));
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), MyAccountActivity.this, fragmentList, titles);
        viewPager.setAdapter(pageAdapter);
    }

    private void initData() {
    }

    @OnClick({R.id.bt_nav_back})
    public void onClickView(View v) {
        // Only the back button is registered through @OnClick, so this check is the only branch;
        // any other id reaches this method and is ignored.
        if (v.getId() == R.id.bt_nav_back) {
            finish();
        }
    }


    @Override
    public void onReceiveEvent(EventMessage message) {
        // The base class handles the event first; this override only adds the reaction to code
        // 1001.
        super.onReceiveEvent(message);
        // 事件码 1001：重新获取冻结押金
        if (message.getCode() == 1001) {
            getDeposit();
        }
    }

    private void loadFinanceData(double frozenDeposit) {
        if (financeBean == null) {
        }
    }

    private void getFinanceInfo(final double frozenDeposit) {
        PostRequest request = OkGo.post(coreManager.getConfig().jdg_URL_PERSON_FINANCE_INFO);
        // Tagging with the activity groups this request under it, so OkGo can treat the activity's
        // requests together by tag.
        request.tag(this);
        request.params("access_token", coreManager.getSelfStatus().accessToken);
        request.execute(new JsonCallback<XZResponse<FinanceBean>>() {
            @Override
            public void onSuccess(Response<XZResponse<FinanceBean>> response) {
                super.onSuccess(response);
                // The field is assigned before the call below, so loadFinanceData sees the freshly
                // fetched bean.
                financeBean = response.body().data;
                loadFinanceData(frozenDeposit);
            }

            @Override
            public void onError(Response<XZResponse<FinanceBean>> response) {
                // Unlike the deposit request, a failure here shows no toast; loadFinanceData is
                // not called and financeBean keeps its previous value.
                super.onError(response);
            }
        });
    }

    private void getDeposit() {
        PostRequest request = OkGo.post(coreManager.getConfig().jdg_URL_FREEZEE_DEPOSIT);
        request.tag(this);
        request.params("userId", coreManager.getSelf().getUserId());
        request.params("access_token", coreManager.getSelfStatus().accessToken);
        request.execute(new JsonCallback<XZResponse<Double>>() {
            @Override
            public void onSuccess(Response<XZResponse<Double>> response) {
                super.onSuccess(response);
                double frozeDeposit = response.body().data;
                // The amount is used as a magnitude: -50.0 becomes 50.0, while 50.0 and 0.0 pass
                // through unchanged.
                if (frozeDeposit < 0)
                    frozeDeposit = -frozeDeposit;
                getFinanceInfo(frozeDeposit);
            }

            @Override
            public void onError(Response<XZResponse<Double>> response) {
                super.onError(response);
                // On failure the chain stops here, and getFinanceInfo is not requested.
                ToastUtil.showNetError(getApplicationContext());
            }
        });
    }
}
