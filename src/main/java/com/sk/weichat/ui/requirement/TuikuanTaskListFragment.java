/*
 * Shows the signed-in user's tasks filtered by refund status, in pages, and lets the user agree to
 * or reject a refund on a row. Pull-to-refresh and load-more both call getData, which posts the
 * query, wraps each returned TaskBean in a LocalOption row and appends it to mDatas, the same list
 * the adapter draws from. Calling init(title) or the fragment becoming visible starts an
 * autoRefresh after a 30 ms delay, which in turn fires the refresh listener. A refund decision
 * posts to the agree or reject endpoint and, on success, triggers the same autoRefresh so the list
 * reloads from page 1.
 */
package com.sk.weichat.ui.requirement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuikuanTaskListFragment extends Fragment {
    public SmartRefreshLayout ftktl_srl;
    private SwipeRecyclerView ftktl_option_list_rv;
    private MyTextListRecyclerAdapter mAdapter;
    /**
     * Picks the taskStatus filter in getData; this default matches no case there, so "-1" is sent
     * until init supplies another title.
     */
    private String title = "全部需求";
    /**
     * Shared by reference with mAdapter, so it is only ever changed in place and then followed by
     * a notify call.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<>();
    /**
     * One-based page number sent as pageStart; getData moves it before each request and restores
     * it when a request fails.
     */
    private int pageIndex = 1;

    // 参数
    private final int PER_PAGE_SIZE = 15;
    public TuikuanTaskListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tuikuan_task_list, container, false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        // 刷新加载的控件
        ftktl_srl = view.findViewById(R.id.ftktl_srl);
        // Refresh reloads from page 1 and replaces the rows, while load-more appends the next
        // page.
        ftktl_srl.setOnRefreshListener(refreshLayout -> {
            getData(true);
        });
        ftktl_srl.setOnLoadMoreListener(refreshLayout -> {
            getData(false);
        });


        ftktl_option_list_rv = view.findViewById(R.id.ftktl_option_list_rv);
        mAdapter = new MyTextListRecyclerAdapter(getActivity(), mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ftktl_option_list_rv.setLayoutManager(linearLayoutManager);
        ftktl_option_list_rv.setAdapter(mAdapter);
        ftktl_option_list_rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

            }

            @Override
            public void onLongClick(int position) {

            }

            // The adapter reports button taps by tag; position indexes mDatas, which dealTuikuan
            // relies on to find the task.
            @Override
            public void clickTag(int position, String tag) {
                super.clickTag(position, tag);
                if (StaItem.CLICK_TAG_AGREE_TUIKUAN.equals(tag)) {
                    //" 同意退款"
                    dealTuikuan(true,position);
                }else if (StaItem.CLICK_TAG_REJECT_TUIKUAN.equals(tag)) {
                    //" 拒绝退款"
                    dealTuikuan(false,position);
                }
            }
        });

    }

    /**
     * The refresh is posted 30 ms later, and the null check covers a call made before onCreateView
     * has found the refresh layout.
     */
    public void init(String title) {
        this.title = title;

        // 下拉刷新
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (ftktl_srl != null) {
                    ftktl_srl.autoRefresh();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 30);

    }

    /**
     * Runs on every visibility change, including before the view exists, so it refreshes only when
     * visible and only when the layout has been found.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (isVisibleToUser) {
                    if (ftktl_srl != null) {
                        ftktl_srl.autoRefresh();
                    }
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 30);
    }

    /**
     * The page counter changes before the request is sent: refresh resets it to 1, load-more adds
     * 1. A failed request puts it back, so the next load-more asks for the page after the rows shown.
     */
    private void getData(boolean isRefresh) {
        Log.i("getData", "isRefresh=" + isRefresh);

        String myZhixingId = CoreManager.requireSelf(MyApplication.getInstance()).getUserId();
        String api = CoreManager.requireConfig(getActivity()).jdg_queryTaskByZhixingId;

        Map<String, String> map = new HashMap<>();
        // Kept so both failure paths can undo the page change made just below.
        final int lastPageIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        String taskStatus;
        // Maps the tab title to the status value the server filters on; "全部" sends the three
        // statuses as one comma-separated string.
        switch (title) {
            case "全部":
                taskStatus = "12,13,14";
                break;
            case "退款待处理":
                taskStatus = StaInfo.ORDER_STATE_申请退款;
                break;
            case "退款完成":
                taskStatus = StaInfo.ORDER_STATE_退款完成;
                break;
            case "退款拒绝":
                taskStatus = StaInfo.ORDER_STATE_退款拒绝;
                break;
            default:
                taskStatus = "-1";
        }

        map.put("zhixingCsId", myZhixingId);
        map.put("taskStatus", taskStatus);
        map.put("pageStart", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(PER_PAGE_SIZE));
        PostRequest<XZResponse<List<TaskBean>>> okGoRequest = OkGo.<XZResponse<List<TaskBean>>>post(api)
                .tag(this)
                .headers("Authorization", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params("access_token", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params(map);
        okGoRequest.execute(new JsonCallback<XZResponse<List<TaskBean>>>() {
            @Override
            public void onSuccess(Response<XZResponse<List<TaskBean>>> response) {
                super.onSuccess(response);
                // A non-200 code or null data goes to the else branch and counts as a failure; on
                // success a refresh clears the old rows first, so load-more only appends.
                if (response.body().code == 200 && response.body().data != null) {
                    if (isRefresh) {
                        mDatas.clear();
                    }
                    for (int i = 0; i < response.body().data.size(); i++) {
                        TaskBean data = response.body().data.get(i);
                        if (data != null) {
                            LocalOption option = new LocalOption();
                            option.itemType_loc = StaItem.ITEM_任务列表_全部执行退款用;
                            // index_loc records the row's position in mDatas at the time it was
                            // added, as a string.
                            option.index_loc = "" + mDatas.size();
                            option.obj0 = data;
                            mDatas.add(option);
                        }
                    }
                    // When nothing at all is in the list after merging, a single hint row is shown
                    // instead of an empty list.
                    if (mDatas.size() <= 0) {
                        LocalOption option = new LocalOption();
                        option.itemType_loc = StaItem.ITEM_任务列表_没有数据提示语;
                        option.index_loc = "" + mDatas.size();
                        option.texts_loc[0] = getString(R.string.zan_shi_mei_you_shu_ju);
                        mDatas.add(option);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // A full page means more may exist: with a page size of 15, 15 rows re-enable
                    // load-more, while 7 rows mark the end.
                    if (response.body().data.size() >= PER_PAGE_SIZE) {
                        ftktl_srl.resetNoMoreData();
                    } else {
                        ftktl_srl.setNoMoreData(true);
                    }
                } else {
                    // Restores the page so a later load-more asks for the same page again, and
                    // stops further load-more attempts.
                    pageIndex = lastPageIndex;
                    ftktl_srl.setNoMoreData(true);
                }
                refreshComplete();
            }

            @Override
            public void onError(Response<XZResponse<List<TaskBean>>> response) {
                super.onError(response);
                pageIndex = lastPageIndex;
                ToastUtil.showNetError(requireContext());
                refreshComplete();
            }
        });
    }
    /**
     * Ends both the refresh and the load-more animation, whichever one started the request, after
     * a 50 ms delay posted on the list view.
     */
    private void refreshComplete() {
        ftktl_option_list_rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                ftktl_srl.finishRefresh();
                ftktl_srl.finishLoadMore();
            }
        }, 50);
    }



    //处理退款
    private void dealTuikuan(boolean isTongyi,int position) {
        // Reads the task stored on the tapped row; a row with no task returns here, before the
        // progress dialog is shown.
        TaskBean taskBean = (TaskBean) mDatas.get(position).obj0;
        if (taskBean == null) return;
        // Agree is the default endpoint; the reject branch below swaps in the reject endpoint and
        // adds an empty refundType.
        String api = CoreManager.requireConfig(getActivity()).jdg_zhixing_agree_tuikuan;
        DialogHelper.showDefaulteMessageProgressDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskBean.getId());
        if (!isTongyi) {
            map.put("refundType", "");
            api = CoreManager.requireConfig(getActivity()).jdg_zhixing_reject_tuikuan;
        }
        // Tagged with this fragment, like getData, so onDestroy cancels it.
        PostRequest<XZResponse<PublishTaskCallBackDataBean>> postRequest = OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(api)
                .tag(this)
                .headers("Authorization", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params("access_token", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params(map);
        postRequest.execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
            @Override
            public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                super.onSuccess(response);
                DialogHelper.dismissProgressDialog();
                // Only a 200 code with data reloads the list, but the server message is toasted in
                // both outcomes.
                if (response.body().code == 200 && response.body().data != null) {
                    ftktl_srl.autoRefresh();
                }
                ToastUtil.showToast(getActivity(), response.body().msg);
            }

            @Override
            public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                super.onError(response);
                DialogHelper.dismissProgressDialog();
                ToastUtil.showErrorNet(getActivity());
            }
        });

    }

    /**
     * The answers touch this fragment's views and context, so the requests it tagged go with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
