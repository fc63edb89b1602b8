/*
 * Shows a paged list of records, each row with date, amount, title and status text, fetched by
 * POST and refilled by pull-to-refresh or extended by load-more. The refresh and load-more
 * listeners set pageIndex and isNewRefresh, then call getList. getList's callback hands the reply
 * to handleRefresh, which replaces or appends rows in dataBeans and ends the matching indicator.
 * Those two fields are shared by listeners and callbacks, so a reply is handled in whichever mode
 * was set last. Requests carry the fragment as their tag so that onDestroyView can cancel them.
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
import com.sk.weichat.bean.TiXainRecordBean;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.util.DecimalUtils;
import com.sk.weichat.view.LazyViewPager.LazyFragmentPagerAdapter;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 */
public class MyTiXainRecordFragment extends EasyFragment implements LazyFragmentPagerAdapter.Laziable {

    /**
     * Set in onCreateView and used in onDestroyView to null listView and refreshLayout.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_list)
    ListView listView;
    @BindView(R.id.sr_refreshLayout)
    RefreshLayout refreshLayout;

    CommonAdapter adapter;
    /**
     * One-based page number sent as "page". Load-more raises it before the request, and
     * handleRefresh lowers it again if that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as "limit". A load-more reply shorter than this marks the end of the data.
     */
    private int pageSize = 10;
    /**
     * True when the next reply should replace all rows, false when it should be appended to them.
     */
    private boolean isNewRefresh = true;
    /**
     * Backing list the adapter reads. It is changed in place so that the adapter built over it
     * sees every update.
     */
    List<TiXainRecordBean.ListBean> dataBeans = new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_my_tixian_record;
    }

    protected void initView() {
        adapter = new CommonAdapter<TiXainRecordBean.ListBean>(getContext(), R.layout.item_tixian_flow, dataBeans) {

            @Override
            protected void convert(ViewHolder holder, TiXainRecordBean.ListBean dataBean, int position) {
                holder.setText(R.id.tv_time, dataBean.getCreateDate());
                holder.setText(R.id.tv_flow, DecimalUtils.doubleToString(dataBean.getMoney()));
                holder.setText(R.id.tv_des, dataBean.getTitle());
                // Status 1, 2 and 4 get a label; status 3 and any other value leave tv_status
                // empty.
                String content = "";
                switch (dataBean.getStatus()) {
                    case 1:
                        content = "提现成功";
                        break;
                    case 2:
                        content = "审核中";
                        break;
                    case 3:
                        content = "";
                        break;
                    case 4:
                        content = "提现失败";
                        break;
                }
                holder.setText(R.id.tv_status, content);
            }
        };
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                pageIndex = 1;
                isNewRefresh = true;
                getList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pages 1 and 2 shown, pageIndex is 2, and this asks for page 3.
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
    private void handleRefresh(boolean success, List<TiXainRecordBean.ListBean> list) {
        if (!success) {
            if (isNewRefresh) {
                refreshLayout.finishRefresh(false);
            } else {
                // Undoes the load-more increment, so the next load-more asks for the same page
                // again; for example, a failed page 3 leaves pageIndex at 2.
                pageIndex -= 1;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            if (isNewRefresh) {
                if (list != null) {
                    // A refresh reply replaces every row, so rows from earlier pages are dropped.
                    dataBeans.clear();
                    dataBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                refreshLayout.finishRefresh(true);
            } else {
                if (list != null) {
                    dataBeans.addAll(list);
                    adapter.notifyDataSetChanged();
                    // With pageSize 10, a reply of 7 rows is the last page. The footer shows that
                    // there is no more data, then the no-more-data state is cleared so that later
                    // pulls can still load.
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
        // The tag ties this request to the fragment, and onDestroyView uses it to cancel the
        // request.
        OkGo.<XZResponse<TiXainRecordBean>>post(coreManager.getConfig().jdg_URL_MY_TIXIAN_FLOW)
                .tag(this)
                .params("limit", pageSize + "")
                .params("page", pageIndex + "")
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .execute(new JsonCallback<XZResponse<TiXainRecordBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<TiXainRecordBean>> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            return;
                        }
                        // handleRefresh runs with or without a data object, so the indicator ends.
                        TiXainRecordBean bean = response.body().data;
                        handleRefresh(true, bean == null ? null : bean.getList());
                    }

                    @Override
                    public void onError(Response<XZResponse<TiXainRecordBean>> response) {
                        super.onError(response);
                        handleRefresh(false, null);
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The fields are bound only after super.onCreateView has inflated the layout, so
        // onActivityCreated can then use them in initView.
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
