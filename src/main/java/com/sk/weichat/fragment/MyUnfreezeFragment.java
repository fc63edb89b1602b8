/*
 * Shows a paged list of records for the current user, fetched by POST with that user's id, and
 * refilled by pull-to-refresh or extended by load-more. The listeners set pageIndex and
 * isNewRefresh and call getList, which stores userId and sends the request. The reply goes to
 * handleRefresh, which replaces or appends rows and ends the matching indicator. Each row shows a
 * time, a deposit and a topic name. It takes the plain fields when the record's userId is the
 * current user's, and the res-prefixed fields otherwise. Requests are tagged with the fragment and
 * cancelled in onDestroyView.
 */
package com.sk.weichat.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.sk.weichat.bean.TopicMemberValid;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请解押
 */
public class MyUnfreezeFragment extends EasyFragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Set in onCreateView; onDestroyView unbinds it to null the two view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_list)
    ListView listView;
    @BindView(R.id.sr_refreshLayout)
    RefreshLayout refreshLayout;

    CommonAdapter adapter;
    /**
     * One-based page number sent as "page". handleRefresh lowers it again when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as "size". A load-more reply with fewer rows than this is treated as the last page.
     */
    private int pageSize = 10;
    /**
     * Selects whether handleRefresh replaces the rows (true) or appends to them (false).
     */
    private boolean isNewRefresh = true;
    /**
     * The current user's id. getList writes it before each request, and convert compares every
     * record against it.
     */
    String userId;
    List<TopicMemberValid> dataBeans = new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_my_reward;
    }

    protected void initView() {
        adapter = new CommonAdapter<TopicMemberValid>(getContext(), R.layout.item_account_flow, dataBeans) {

            @Override
            protected void convert(ViewHolder holder, TopicMemberValid dataBean, int position) {
                // Rows come only from replies to requests, and getList set userId before sending
                // any of them. A record belonging to the current user shows its own unfreeze
                // fields; any other record shows the res fields.
                if (userId.equals(dataBean.getUserId())) {
                    // The texts are set only when the chosen time is not null.
                    if (dataBean.getUnfreezeTime() != null) {
                        holder.setText(R.id.tv_time, dataBean.getUnfreezeTime());
                        holder.setText(R.id.tv_flow, String.valueOf(dataBean.getRevDeposit()));
                        holder.setText(R.id.tv_des, dataBean.getTopicName());
                    }
                } else {
                    if (dataBean.getResUnfreezeTime() != null) {
                        holder.setText(R.id.tv_time, dataBean.getResUnfreezeTime());
                        holder.setText(R.id.tv_flow, String.valueOf(dataBean.getResDeposit()));
                        holder.setText(R.id.tv_des, dataBean.getTopicName());
                    }
                }


            }
        };
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always starts again at page 1.
                pageIndex = 1;
                isNewRefresh = true;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, pageIndex becomes 3, and that page is
                // requested.
                pageIndex += 1;
                isNewRefresh = false;
                getList();
            }
        });
    }

    protected void initData() {
        getList();
    }

    @Override
    protected void onActivityCreated(Bundle bundle, boolean isVisible) {
        // The adapter and listeners are set up for a new view only. A page whose kept view the
        // pager attaches again still has them, and its list is asked for again.
        if (isVisible) {
            initView();
        }
        initData();
    }

    /**
     * success is false only from onError, which passes a null list. On success a null list leaves
     * the rows unchanged and still ends the indicator.
     */
    private void handleRefresh(boolean success, List<TopicMemberValid> list) {
        if (!success) {
            if (isNewRefresh) {
                refreshLayout.finishRefresh(false);
            } else {
                // Rolls back the load-more increment so that the failed page is asked for again
                // next time; a failed page 3 returns pageIndex to 2.
                pageIndex -= 1;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            if (isNewRefresh) {
                if (list != null) {
                    // Rows from earlier pages are dropped, since a refresh starts over at page 1.
                    dataBeans.clear();
                    dataBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh(true);
            } else {
                if (list != null) {
                    dataBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                    // With pageSize 10, a reply of 4 rows ends the list. The footer shows that
                    // there is no more data, then that state is cleared so later pulls can still
                    // load.
                    if (list.size() < pageSize) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        refreshLayout.setNoMoreData(false);
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            }
        }
    }

    private void getList() {
        // With no current user, no request is sent and only a toast is shown.
        if (coreManager.getSelf() != null) {
            userId = coreManager.getSelf().getUserId();
            OkGo.<XZResponse<List<TopicMemberValid>>>post(coreManager.getConfig().jdg_URL_QUER_UNFREEZE_INFO)
                    .tag(this)
                    .params("page", pageIndex + "")
                    .params("size", pageSize + "")
                    .params("userId", userId)
                    .params("access_token", coreManager.getSelfStatus().accessToken)
                    .execute(new JsonCallback<XZResponse<List<TopicMemberValid>>>() {
                        @Override
                        public void onSuccess(Response<XZResponse<List<TopicMemberValid>>> response) {
                            super.onSuccess(response);
                            if (response == null) {
                                return;
                            }
                            // The reply's data is the list itself, so a null list passes straight
                            // to handleRefresh.
                            List<TopicMemberValid> list = response.body().data;
                            handleRefresh(true, list);
                        }

                        @Override
                        public void onError(Response<XZResponse<List<TopicMemberValid>>> response) {
                            super.onError(response);
                            handleRefresh(false, null);
                        }
                    });
        } else {
            ToastUtil.showToast(getContext(), "用户信息获取失败");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding follows inflation in super.onCreateView, so the views exist before
        // onActivityCreated calls initView.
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
