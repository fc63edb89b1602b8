/*
 * Shows the signed-in user's frozen deposit entries in a paged list with pull-to-refresh and
 * pull-up loading. The refresh and load-more listeners set pageIndex and isNewRefresh and then
 * call getList, which posts the page request. Its callback passes the rows to handleRefresh, which
 * reads the same two fields to decide whether to replace or append dataBeans and which indicator
 * to end. Because these fields are shared between request and reply, a reply is applied according
 * to the latest gesture. Views are bound in onCreateView, and onDestroyView unbinds them and
 * cancels pending requests.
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

public class MyFreezeFragment extends EasyFragment implements LazyFragmentPagerAdapter.Laziable {
    /**
     * The 1-based page number sent as "page". A load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * The number of rows asked for per page. A load-more reply with fewer rows than this counts as
     * the last page.
     */
    private int pageSize = 10;
    /**
     * True for a refresh or the first load, whose reply replaces the rows. False for a load-more,
     * whose reply is appended.
     */
    private boolean isNewRefresh = true;
    Unbinder unbinder;
    @BindView(R.id.tv_list)
    ListView listView;
    CommonAdapter adapter;
    /**
     * The adapter's backing list. handleRefresh changes it in place and then notifies the adapter.
     */
    List<TopicMemberValid> dataBeans = new ArrayList<>();
    @BindView(R.id.sr_refreshLayout)
    RefreshLayout refreshLayout;
    List<TopicMemberValid> topicMemberValids = new ArrayList<>();
    /**
     * Set in initView from the signed-in user. It is sent with each request and compared with each
     * row's owner in convert.
     */
    String userId;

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
        return R.layout.fragment_my_freeze;
    }

    protected void initView() {
        // userId is read by getList and by convert, so it is set before either runs.
        userId = coreManager.getSelf().getUserId();
        getList();

        listView.setAdapter(adapter = new CommonAdapter<TopicMemberValid>(getContext(), R.layout.item_account_flow, dataBeans) {
            @Override
            protected void convert(ViewHolder viewHolder, final TopicMemberValid item, final int position) {
                // The current user's own entries use the main deposit, other entries use the response deposit
                if (userId.equals(item.getUserId())) {
                    if (item.getUnfreezeTime()!=null){
                        viewHolder.setText(R.id.tv_time, item.getUnfreezeTime());
                        viewHolder.setText(R.id.tv_flow, String.valueOf(item.getRevDeposit()));
                        viewHolder.setText(R.id.tv_des, item.getTopicName());
                    }
                } else {
                    if (item.getResUnfreezeTime()!=null){
                        viewHolder.setText(R.id.tv_time, item.getResUnfreezeTime());
                        viewHolder.setText(R.id.tv_flow, String.valueOf(item.getResDeposit()));
                        viewHolder.setText(R.id.tv_des, item.getTopicName());
                    }
                }

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts again from page 1. The old rows are cleared only when the reply
                // arrives, so they stay on screen while the request runs.
                pageIndex = 1;
                isNewRefresh = true;
                getList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is raised before the request so that getList sends the next
                // page. For example, after pages 1 and 2 have loaded it sends 3.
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
     * Applies a reply to the list and ends whichever indicator the current gesture started. A
     * failure leaves the rows untouched.
     */
    private void handleRefresh(boolean success, List<TopicMemberValid> data) {
        if (!success) {
            if (isNewRefresh) {
                refreshLayout.finishRefresh(false);
            } else {
                // The page number is rolled back so the next pull-up asks for the same page again.
                // For example, a failed page 3 sets it back to 2, and the next load-more sends 3.
                pageIndex--;
                refreshLayout.finishLoadMore(false);
            }
            return;
        }

        if (isNewRefresh) {
            // A successful refresh with null data keeps the old rows but still ends the indicator.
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
                // A short page marks the end of the list. For example, with pageSize 10, a reply
                // of 4 rows shows the no-more-data footer.
                if (data.size() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    // The no-more-data flag is cleared right after, so the footer still accepts a
                    // later pull-up.
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMore(true);
                }
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
    }

    /**
     * Returns without a request when there is no signed-in user, and shows a toast when that user
     * has no id. Otherwise it sends the current pageIndex and pageSize.
     */
    private void getList() {
        if (coreManager.getSelf() == null) {
            return;
        }
        if (coreManager.getSelf().getUserId() == null) {
            ToastUtil.showToast(getContext(), "获取信息失败");
            return;
        }
        // The tag ties this request to the fragment so that cancelTag in onDestroyView can find
        // it.
        OkGo.<XZResponse<List<TopicMemberValid>>>post(coreManager.getConfig().jdg_URL_QUERY_FREEZE_INFO)
                .tag(this)
                .params("page", String.valueOf(pageIndex))
                .params("size", String.valueOf(pageSize))
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params("userId", userId)
                .execute(new JsonCallback<XZResponse<List<TopicMemberValid>>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<List<TopicMemberValid>>> response) {
                        super.onSuccess(response);
                        if (response == null) {
                            return;
                        }
                        List<TopicMemberValid> data = response.body().data;
                        // A null list reaches handleRefresh too, which then ends the indicator.
                        handleRefresh(true, data);
                    }

                    @Override
                    public void onError(Response<XZResponse<List<TopicMemberValid>>> response) {
                        super.onError(response);
                        // A null list with success set to false sends handleRefresh down its
                        // failure path, which ends the indicator as failed.
                        handleRefresh(false, null);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept because onDestroyView needs it to clear the bound views.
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
