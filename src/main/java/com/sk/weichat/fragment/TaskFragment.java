/*
 * Shows a task list screen: a row of status tabs above a paged, pull-to-refresh list of tasks. The
 * signed-in user's role picks the tab titles, the page title, the query endpoint and the row type.
 * Choosing a tab cancels pending queries and starts a refresh. The refresh posts a paged query
 * with the tab's title mapped to a status filter. Each reply replaces or extends the list, adds a
 * placeholder row when the list is empty, and switches load-more on or off. The state shared by
 * these steps is curTitleIndex and pageStart.
 */
package com.sk.weichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.ui.task.DealTuikuanActivity;
import com.sk.weichat.ui.task.TaskInfoActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskFragment extends EasyFragment implements View.OnClickListener {

    /**
     * Bound in onCreateView through TaskFragment_ViewBinding; initView looks up the two lists by
     * id again, so both routes yield the same views.
     */
    @BindView(R.id.ft_title_list_rv)
    RecyclerView ftTitleListRv;
    @BindView(R.id.ft_option_list_rv)
    SwipeRecyclerView ftOptionListRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Tab rows: obj0 holds the title string and index_loc holds the row's position as text.
     */
    private ArrayList<LocalOption> mDatas0 = new ArrayList<>();
    private MyTextListRecyclerAdapter mAdapter0;
    /**
     * -1 means no tab chosen yet. queryTaskContent reads mDatas0.get(curTitleIndex), so a tab must
     * be chosen before any query runs.
     */
    private int curTitleIndex = -1;


    /**
     * One-based page number: a refresh resets it to 1, a load-more raises it before sending, and a
     * failed load-more lowers it again.
     */
    private int pageStart = 1;
    /**
     * A reply with at least this many items keeps load-more enabled; a shorter one marks the list
     * as having no more data.
     */
    private final int PER_PAGE_SIZE = 15;

    /**
     * Task rows: obj0 holds a TaskBean, except for the single placeholder row, which carries its
     * text in texts_loc[0].
     */
    private ArrayList<LocalOption> mDatas1 = new ArrayList<>();
    private MyTextListRecyclerAdapter mAdapter1;

    /**
     * When set, the next onActivityResult clears it and refreshes the list once.
     */
    public static boolean isBackRefresh;
    private TextView mTvTitle;

    Unbinder unbinder;


    /**
     * Views are only set up when the view was created. initData runs on every call, rebuilding the
     * tabs and scheduling the first selection and query.
     */
    @Override
    protected void onActivityCreated(final Bundle savedInstanceState, boolean viewCreated) {
        if (viewCreated) {
            initView();
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queries still under way are cancelled, so their replies never reach the unbound views.
        OkGo.getInstance().cancelTag(this);
    }

    private void initView() {
        initActionBar();

        ftTitleListRv = (RecyclerView) findViewById(R.id.ft_title_list_rv);
        mAdapter0 = new MyTextListRecyclerAdapter(getContext(), mDatas0);

        // One grid column per title, so every tab fits on a single row; a role not matched below
        // keeps the default array's count. The arrays must match the ones initData picks.
        int spanw = getResources().getStringArray(R.array.taskfragment_titles).length;
        switch (coreManager.getSelf().getAppRole()) {
            case StaInfo.ROLE_USER_TASK_客户://用户
                spanw = getResources().getStringArray(R.array.taskfragment_titles).length;
                break;
            case StaInfo.ROLE_USER_TASK_客服://客服
                spanw = getResources().getStringArray(R.array.taskfragment_titles).length;
                break;
            case StaInfo.ROLE_USER_TASK_执行://执行客服
                spanw = getResources().getStringArray(R.array.taskfragment_titles_zhixing).length;
                break;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanw, RecyclerView.VERTICAL, false);
        ftTitleListRv.setLayoutManager(layoutManager);
        ftTitleListRv.setAdapter(mAdapter0);
        ftTitleListRv.setItemAnimator(new DefaultItemAnimator());

        mAdapter0.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onClick(int position) {
                clickTitle(position);
            }

            @Override
            public void onLongClick(int position) {
            }
        });

        ftOptionListRv = (SwipeRecyclerView) findViewById(R.id.ft_option_list_rv);

        mAdapter1 = new MyTextListRecyclerAdapter(getContext(), mDatas1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        ftOptionListRv.setLayoutManager(linearLayoutManager);
        ftOptionListRv.setAdapter(mAdapter1);
        ftOptionListRv.setItemAnimator(new DefaultItemAnimator());

        // A pull asks for page 1 again; scrolling to the end asks for the next page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            queryTaskContent(true);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            queryTaskContent(false);
        });
        mAdapter1.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                LocalOption localOption = mDatas1.get(position);
                // The placeholder row holds no TaskBean, and clickOption casts obj0 to one, so the
                // placeholder must be kept out of it.
                if (localOption.itemType_loc != StaItem.ITEM_任务列表_没有数据提示语) {
                    clickOption(position);
                }
            }

            @Override
            public void onLongClick(int position) {
            }
        });

    }

    /**
     * Picks the same title array per role as initView, so the number of tabs matches the grid's
     * column count.
     */
    private void initData() {
        mDatas0.clear();
        String[] titles = getResources().getStringArray(R.array.taskfragment_titles);
        switch (coreManager.getSelf().getAppRole()) {
            case StaInfo.ROLE_USER_TASK_客户://用户
                titles = getResources().getStringArray(R.array.taskfragment_titles);
                break;
            case StaInfo.ROLE_USER_TASK_客服://客服
                titles = getResources().getStringArray(R.array.taskfragment_titles);
                break;
            case StaInfo.ROLE_USER_TASK_执行://执行客服
                titles = getResources().getStringArray(R.array.taskfragment_titles_zhixing);
                break;
        }
        for (int i = 0; i < titles.length; i++) {
            LocalOption localOption = new LocalOption();
            localOption.index_loc = mDatas0.size() + "";
            localOption.itemType_loc = StaItem.ITEM_任务列表_标题;
            localOption.obj0 = titles[i];
            // The first tab is marked selected, and clickTitle(0) is posted 50 ms later. While
            // curTitleIndex is still -1, that selects tab 0 and starts its refresh. When initData
            // runs again with tab 0 already current, clickTitle returns early and only the query
            // posted below runs.
            if (i == 0) {
                localOption.isSelect_loc = true;

                int finalI = i;
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        clickTitle(finalI);
                        return false;
                    }
                }).sendEmptyMessageDelayed(0, 50);
            }
            mDatas0.add(localOption);
        }
        if (mAdapter0 != null) {
            mAdapter0.notifyDataSetChanged();
        }

        // Posted at 60 ms so that it runs after clickTitle at 50 ms has set curTitleIndex; run
        // first, mDatas0.get(-1) would throw IndexOutOfBoundsException.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                queryTaskContent(true);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 60);

    }


    /**
     * Out-of-range indexes and the tab already shown are ignored, so tapping the current tab does
     * not query again.
     */
    private void clickTitle(int index) {
        if (index < 0) {
            return;
        }
        if (index >= mDatas0.size()) {
            return;
        }
        if (index == curTitleIndex) {
            return;
        }
        curTitleIndex = index;
        // A query of the previous tab still under way is cancelled, so its late reply cannot fill
        // the new tab's list.
        OkGo.getInstance().cancelTag(this);
        // The refresh is posted 30 ms later rather than run at once. Its listener then calls
        // queryTaskContent(true) for the new tab. The layout refuses it while the cancelled query's
        // refresh or load-more is still shown, and the query is then sent directly.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (!refreshLayout.autoRefresh()) {
                    queryTaskContent(true);
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 30);
    }

    /**
     * Opens the detail screen for the tapped task by its id; indexes past the list's end are
     * ignored.
     */
    private void clickOption(int index) {
        if (mDatas1 == null || mDatas1.size() <= 0) {
            return;
        }

        if (index >= mDatas1.size()) {
            return;
        }

        TaskInfoActivity.startActivity(getContext(), ((TaskBean) mDatas1.get(index).obj0).getId(), TaskInfoActivity.FROM_MAIN);
    }


    /**
     * Only the executing-service role gets its own page title and the visible right-hand button,
     * which opens the refund-handling screen. NoDoubleClickListener keeps rapid taps from
     * launching it twice.
     */
    private void initActionBar() {
        findViewById(R.id.iv_title_left).setVisibility(View.GONE);
        // 在此初始化
        mTvTitle = (TextView) findViewById(R.id.tv_title_center);

        TextView mTvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        mTvTitleRight.setText(getString(R.string.chu_li_tui_kuan));
        switch (coreManager.getSelf().getAppRole()) {
            case StaInfo.ROLE_USER_TASK_客户:
                mTvTitle.setText(R.string.ren_wu_lie_biao);
                mTvTitleRight.setVisibility(View.GONE);
                break;
            case StaInfo.ROLE_USER_TASK_客服:
                mTvTitle.setText(R.string.ren_wu_lie_biao);
                mTvTitleRight.setVisibility(View.GONE);
                break;
            case StaInfo.ROLE_USER_TASK_执行:
                mTvTitle.setText(R.string.ren_wu_guan_li_lie_biao);
                mTvTitleRight.setVisibility(View.VISIBLE);
                mTvTitleRight.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        DealTuikuanActivity.startActivity(getContext());
                    }
                });
                break;
        }

    }

    // 重新显示时刷新列表
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // autoRefresh fires the refresh listener, which calls queryTaskContent(true) for the
        // current tab.
        if (!hidden) {
            refreshLayout.autoRefresh();
        }

    }


    /**
     * 用appRole区别不同身份接口的不同选择
     *
     * @param refreshOrLoadMore true refresh
     */
    private void queryTaskContent(final boolean refreshOrLoadMore) {
        Log.i("queryTaskContent", "refreshOrLoadMore=" + refreshOrLoadMore);

        // The role chooses both the endpoint and the name of the id parameter; a role not listed
        // leaves url empty and sends no id.
        final int appRole = CoreManager.requireSelf(MyApplication.getInstance()).getAppRole();

        final String userId = CoreManager.requireSelf(MyApplication.getInstance()).getUserId();
        String url = "";
        Map<String, String> params = new HashMap<>();
        switch (appRole) {
            case StaInfo.ROLE_USER_TASK_客户:
                url = coreManager.getConfig().jdg_queryByUserId;
                params.put("userId", userId);
                break;
            case StaInfo.ROLE_USER_TASK_客服:
                url = coreManager.getConfig().jdg_queryByCServiceId;
                params.put("cServiceId", userId);
                break;
            case StaInfo.ROLE_USER_TASK_执行:
                url = coreManager.getConfig().jdg_queryTaskByZhixingId;
                params.put("zhixingCsId", userId);
                break;
        }

        // The page is changed before the request is sent. For example, a load-more from page 2
        // asks for page 3, and onError steps back to 2 if it fails.
        if (refreshOrLoadMore) {//refresh
            pageStart = 1;
        } else {//加载更多
            pageStart++;
        }

        // The tab's displayed title is compared with localized strings to choose the status
        // filter, so renaming a string resource changes the filter. Example: the dai_fu_kuan tab
        // sends ORDER_STATE_答应创建. ren_wu_yi_sheng_cheng sends the list "6,8", asking for two
        // statuses at once. Any unmatched or empty title sends "-1".
        String tempTitle = (String) mDatas0.get(curTitleIndex).obj0;
        String tempTaskStatus = StaInfo.ORDER_STATE_答应确认;
        if (TextUtils.isEmpty(tempTitle) || tempTitle.equals(getString(R.string.quan_bu))) {
            tempTaskStatus = "-1";
        } else if (tempTitle.equals(getString(R.string.dai_fu_kuan))) {
            tempTaskStatus = StaInfo.ORDER_STATE_答应创建;
        } else if (tempTitle.equals(getString(R.string.chu_li_zhong))) {
            tempTaskStatus = StaInfo.ORDER_STATE_用户确认已到账;
        } else if (tempTitle.equals(getString(R.string.dai_wan_cheng))) {
            tempTaskStatus = StaInfo.ORDER_STATE_答应确认;
        } else if (tempTitle.equals(getString(R.string.dai_ping_jia))) {
            tempTaskStatus = StaInfo.ORDER_STATE_任务完成;
        } else if (tempTitle.equals(getString(R.string.yi_ping_jia))) {
            tempTaskStatus = StaInfo.ORDER_STATE_用户已评价;
        } else if (tempTitle.equals(getString(R.string.ren_wu_yi_chuang_jian))) {
            tempTaskStatus = StaInfo.ORDER_STATE_答应创建;
        } else if (tempTitle.equals(getString(R.string.ren_wu_yi_sheng_cheng))) {
            tempTaskStatus = "6,8";
        } else if (tempTitle.equals(getString(R.string.ren_wu_dai_chu_li))) {
            tempTaskStatus = StaInfo.ORDER_STATE_答应确认;
        } else if (tempTitle.equals(getString(R.string.ren_wu_wan_cheng))) {
            tempTaskStatus = "24,37";
        } else {
            tempTaskStatus = "-1";
        }
        /**
         * 1 草稿,2待审核,4待付款,6待接单=待录入,8录入中,16作废,24已完成,37已评价,-1 全部
         */

        params.put("taskStatus", tempTaskStatus);
        params.put("pageStart", String.valueOf(pageStart));
        params.put("pageSize", String.valueOf(PER_PAGE_SIZE));

        // Tagged with this fragment, so cancelTag(this) in clickTitle and onDestroy drops the
        // request. The access token is sent both as a header and as the access_token parameter.
        PostRequest poRequest = OkGo.post(url)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken);
        PostRequest addParams = (PostRequest) poRequest
                .params("access_token", coreManager.getSelfStatus().accessToken);
        PostRequest postRequest = (PostRequest) addParams
                .params(params);
        postRequest.execute(new JsonCallback<XZResponse<List<TaskBean>>>() {

            @Override
            public void onSuccess(Response<XZResponse<List<TaskBean>>> response) {
                super.onSuccess(response);
                // Only a 200 code with non-null data changes the list; any other reply leaves it
                // as it was and disables load-more.
                if (response.body().code == 200 && response.body().data != null) {

                    // A refresh clears the list so that page 1 replaces it; a load-more appends to
                    // it.
                    if (refreshOrLoadMore) {//refresh
                        mDatas1.clear();
                    }

                    for (int i = 0; i < response.body().data.size(); ++i) {//配置定订单数据到适配器
                        TaskBean orderBeanNotice = response.body().data.get(i);
                        // Null entries are skipped, and index_loc counts only the rows actually
                        // added, continuing from the current size across pages.
                        if (orderBeanNotice == null) {
                            continue;
                        }
                        LocalOption localOption = new LocalOption();
                        switch (appRole) {
                            case StaInfo.ROLE_USER_TASK_客户:
                                localOption.itemType_loc = StaItem.ITEM_任务列表_全部;
                                break;
                            case StaInfo.ROLE_USER_TASK_客服:
                                localOption.itemType_loc = StaItem.ITEM_任务列表_全部;
                                break;
                            case StaInfo.ROLE_USER_TASK_执行:
                                localOption.itemType_loc = StaItem.ITEM_任务列表_全部执行;
                                break;
                        }
                        localOption.index_loc = mDatas1.size() + "";
                        localOption.obj0 = orderBeanNotice;
                        mDatas1.add(localOption);
                    }

                    // The placeholder is added only when the whole list is empty, so an empty
                    // load-more after earlier pages adds none.
                    if (mDatas1.size() <= 0) {
                        LocalOption emptyUI = new LocalOption();
                        emptyUI.itemType_loc = StaItem.ITEM_任务列表_没有数据提示语;
                        emptyUI.index_loc = mDatas1.size() + "";
                        emptyUI.texts_loc[0] = getString(R.string.zan_shi_mei_you_shu_ju);
                        mDatas1.add(emptyUI);
                    }

                    if (mAdapter1 != null) {
                        mAdapter1.notifyDataSetChanged();
                    }

                    // Compared with the raw reply size, including skipped nulls. For example, 15
                    // items keeps load-more open; 7 marks no more data.
                    if (response.body().data.size() >= PER_PAGE_SIZE) {
                        refreshLayout.resetNoMoreData();
                    } else {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    refreshLayout.setNoMoreData(true);
                }

                refreshComplete();
            }

            // On failure the list and the no-more-data state stay as they were; the spinners are
            // stopped, and a failed load-more steps back so the same page is asked for again.
            @Override
            public void onError(Response<XZResponse<List<TaskBean>>> response) {
                super.onError(response);
                if (!refreshOrLoadMore) {
                    pageStart--;
                }
                ToastUtil.showNetError(requireContext());
                refreshComplete();
            }
        });

    }

    /**
     * 结束刷新
     */
    private void refreshComplete() {
        ftOptionListRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, 50);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TaskFragment", "onActivityResult: ");
        if (isBackRefresh) {
            isBackRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three bound fields; calling unbind a second time throws IllegalStateException.
        unbinder.unbind();
    }
}
