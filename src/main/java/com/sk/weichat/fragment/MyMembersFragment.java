/*
 * Shows the signed-in user's membership money records in a paged list with pull-to-refresh and
 * pull-up loading. The listeners update pageIndex and isNewRefresh and then call getList. Its
 * reply carries a MembersBean, whose inner list goes to handleRefresh, which replaces or appends
 * dataBeans according to the same flag and ends the matching indicator. Binding happens in
 * onCreateView, and onDestroyView unbinds the views and cancels this fragment's pending requests.
 */
package com.sk.weichat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.weichat.R;
import com.sk.weichat.bean.MembersBean;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.util.DecimalUtils;
import com.sk.weichat.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyMembersFragment extends EasyFragment implements LazyFragmentPagerAdapter.Laziable {


    /**
     * The 1-based page sent as "page". It is raised before a load-more and lowered again if that
     * load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as "limit". A load-more reply shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Chooses between replacing the rows for a refresh and appending them for a load-more when a
     * reply arrives.
     */
    private boolean isNewRefresh = true;
    Unbinder unbinder;
    @BindView(R.id.tv_list)
    ListView listView;
    CommonAdapter adapter;
    /**
     * The adapter's backing list, changed in place by handleRefresh.
     */
    List<MembersBean.ListBean> dataBeans = new ArrayList<>();
    @BindView(R.id.sr_refreshLayout)
    RefreshLayout refreshLayout;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        if (isVisibleToUser) {
            initView();
        }
        // initView runs for a new view only. A page whose kept view the pager attaches again still
        // has its adapter and listeners, and initData asks for its list again.
        initData();
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_my_members;
    }

    protected void initView() {
        listView.setAdapter(adapter = new CommonAdapter<MembersBean.ListBean>(getContext(), R.layout.item_account_flow, dataBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, final MembersBean.ListBean item, final int position) {
                // Each row shows the record's date, its amount and its title in the shared flow
                // item layout.
                viewHolder.setText(R.id.tv_time, item.getCreateDate());
                // DecimalUtils.doubleToString turns the amount into the displayed text.
                viewHolder.setText(R.id.tv_flow, DecimalUtils.doubleToString(item.getMoney()));
                viewHolder.setText(R.id.tv_des, item.getTitle());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1. Old rows stay visible until the reply replaces
                // them.
                pageIndex = 1;
                isNewRefresh = true;
                getList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised first so that getList asks for the following page.
                pageIndex++;
                isNewRefresh = false;
                getList();
            }
        });
    }

    protected void initData() {
        getList();
    }

    /**
     * On failure, a load-more steps pageIndex back, so that a failed page 4 leaves it at 3 and the
     * next pull-up retries page 4.
     */
    private void handleRefresh(boolean success, List<MembersBean.ListBean> data) {
        if (!success) {
            if (isNewRefresh) {
                refreshLayout.finishRefresh(false);
            } else {
                pageIndex--;
                refreshLayout.finishLoadMore(false);
            }
            return;
        }

        if (isNewRefresh) {
            // A null list on refresh keeps the current rows but still ends the refresh indicator.
            if (data != null) {
                dataBeans.clear();
                dataBeans.addAll(data);
                adapter.notifyDataSetChanged();
            }
            refreshLayout.finishRefresh(true);
        } else {
            if (data != null) {
                dataBeans.addAll(data);
                adapter.notifyDataSetChanged();
                // With pageSize 10, a reply of 7 rows appends them and shows the no-more-data
                // footer.
                if (data.size() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    // Clearing the no-more-data flag again lets a later pull-up still ask for
                    // another page.
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }

    }

    private void getList() {
        // The request runs without checking for a signed-in user. It sends the page size as
        // "limit" and sends no userId.
        OkGo.<XZResponse<MembersBean>>post(coreManager.getConfig().jdg_URL_MY_MEMBERS_FLOW)
                .tag(this)
                .params("limit", String.valueOf(pageSize))
                .params("page", String.valueOf(pageIndex))
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .execute(new JsonCallback<XZResponse<MembersBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<MembersBean>> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            return;
                        }
                        MembersBean data = response.body().data;
                        // The page rows sit inside MembersBean. A null data or inner list still
                        // goes to handleRefresh, which then leaves the rows unchanged.
                        handleRefresh(true, data == null ? null : data.getList());
                    }

                    @Override
                    public void onError(Response<XZResponse<MembersBean>> response) {
                        super.onError(response);
                        // Passing success as false makes handleRefresh end the active indicator as
                        // failed.
                        handleRefresh(false, null);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is stored for onDestroyView, which clears the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Requests still under way are cancelled, as their replies would reach the unbound views.
        // When the pager builds the page again, initData asks for the list anew.
        OkGo.getInstance().cancelTag(this);
    }
}
