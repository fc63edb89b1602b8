/*
 * Shows one tab of the requirement list: a SmartRefreshLayout wraps a SwipeRecyclerView that
 * MyTextListRecyclerAdapter fills from mDatas. Pull-to-refresh and load-more both call getData,
 * which picks the endpoint and user-id parameter from the signed-in role and maps this fragment's
 * title to a reqStatus filter. It also reads the host activity's searchText and requests one page
 * of PER_PAGE_SIZE rows. Results replace or extend mDatas, an empty list shows a single
 * placeholder row, and the size of the returned page decides whether load-more stays enabled.
 * Tapping a row opens its detail screen, and a long press lets customer service edit requirements
 * in one status.
 */
package com.sk.weichat.ui.requirement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.net.bean.RequirementBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子ListFragment
 */
public class RequirementListFragment extends Fragment {

    /**
     * Public so that RequirementListActivity can trigger autoRefresh; it is null until
     * onCreateView runs.
     */
    public SmartRefreshLayout frl_srl;

    private SwipeRecyclerView frl_option_list_rv;

    /**
     * Must equal one of the activity's tab titles, because getData matches it exactly; any other
     * value keeps reqStatus at -1.
     */
    private String title = "全部需求";

    private ArrayList<LocalOption> mDatas = new ArrayList<LocalOption>();
    private MyTextListRecyclerAdapter mAdapter;
    /**
     * Pages are 1-based. A refresh resets the index to 1, and a load-more increments it before the
     * request is sent; a failed request puts it back.
     */
    private int pageIndex = 1;
    private final int PER_PAGE_SIZE = 15;

    /**
     * Set by init and passed as JSON to the edit screen on a long press.
     */
    private Friend friend;

    public RequirementListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_requirement_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        frl_srl = view.findViewById(R.id.frl_srl);
        // Both listeners lead to getData, so one request path serves refreshing and paging.
        frl_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }
        });
        frl_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });

        frl_option_list_rv = view.findViewById(R.id.frl_option_list_rv);
        mAdapter = new MyTextListRecyclerAdapter(getActivity(), mDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        frl_option_list_rv.setLayoutManager(linearLayoutManager);
        frl_option_list_rv.setAdapter(mAdapter);
        frl_option_list_rv.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The placeholder row has no obj0, so the null check makes a tap on it do nothing.
                RequirementBean obj0 = (RequirementBean) mDatas.get(position).obj0;
                if (obj0 != null) {
                    RequirementDetailActivity.startActivity(getActivity(), obj0.getId());
                }
            }

            @Override
            public void onLongClick(int position) {
                Object bean = mDatas.get(position).obj0;
                // Editing is offered only for a RequirementBean in state REQUIREMENT_STATE_答应创建
                // and only to the customer-service role; the instanceof check also excludes the
                // placeholder row.
                if (bean instanceof RequirementBean && StaInfo.REQUIREMENT_STATE_答应创建.equals(((RequirementBean) bean).getReqStatus()) && CoreManager.requireSelf(getActivity()).getAppRole() == StaInfo.ROLE_USER_TASK_客服)
                    NewOrModifyRequirementActivity.startActivity(getActivity(), new Gson().toJson(friend), new Gson().toJson(bean));
            }
        });

    }

    /**
     * Called by the activity right after construction, before the fragment is attached. The
     * autoRefresh after 60 ms only happens if onCreateView has set frl_srl by then; otherwise
     * loading waits for a visibility change or a pull.
     */
    public void init(String title, String friendJsonStr) {
        this.title = title;
        if (!TextUtils.isEmpty(friendJsonStr)) {
            friend = new Gson().fromJson(friendJsonStr, Friend.class);
        }

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (null != frl_srl) {
                    frl_srl.autoRefresh();
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 60);//延迟
    }

    /**
     * 当 当前Fragment 是否为可见状态 触发的 方法
     *
     * @param isVisibleToUser true --可见       false --不可见
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        // Each time the pager marks this page visible, a refresh of page 1 follows 60 ms later, so
        // switching tabs reloads the list. Hidden pages still post the message, but it does
        // nothing.
        super.setUserVisibleHint(isVisibleToUser);

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (isVisibleToUser) {
                    if (null != frl_srl) {
                        frl_srl.autoRefresh();
                    }
                }
                return false;
            }
        }).sendEmptyMessageDelayed(0, 60);//延迟

    }

    private void getData(boolean isRefresh) {

        Log.i("getData", "isRefresh=" + isRefresh);

        // The role decides the endpoint and the id parameter: customer service filters by
        // cServiceId and the executor role by zhixingCsId. Any other role gets an empty URL.
        int appRole = CoreManager.requireSelf(MyApplication.getInstance()).getAppRole();
        String selfUserId = CoreManager.requireSelf(MyApplication.getInstance()).getUserId();
        String url;
        Map<String, String> params = new HashMap<>();
        switch (appRole) {
            case StaInfo.ROLE_USER_TASK_客户:
                url = "";
                break;
            case StaInfo.ROLE_USER_TASK_客服:
                params.put("cServiceId", selfUserId);
                url = CoreManager.requireConfig(getActivity()).jdg_service_requirement_list;
                break;
            case StaInfo.ROLE_USER_TASK_执行:
                //执行
                params.put("zhixingCsId", selfUserId);//执行ID
                url = CoreManager.requireConfig(getActivity()).jdg_zhixing_requirement_list;
                break;
            default:
                url = "";
                break;
        }

        // Saved so that a failed request can undo the page change. For example, on page 3 a
        // load-more asks for page 4; if it fails, pageIndex goes back to 3 and the next load-more
        // asks for 4 again.
        final int lastPageIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        // -1 is sent for the all-requirements tab and for any title that matches no case.
        String reqStatus = "-1";
        switch (title) {
            case "全部需求":
                reqStatus = "-1";
                break;
            case "待执行接单":
                reqStatus = StaInfo.REQUIREMENT_STATE_答应创建;
                break;
            case "执行已接单未反馈":
                reqStatus = StaInfo.REQUIREMENT_STATE_执行已接单;
                break;
            case "方案未发送客户":
                reqStatus = StaInfo.REQUIREMENT_STATE_方案已给答应;
                break;
            case "方案已发送客户":
                reqStatus = StaInfo.REQUIREMENT_STATE_方案已给用户;
                break;
            case "用户已选择方案":
                reqStatus = StaInfo.REQUIREMENT_STATE_用户已选择方案;
                break;
            default:
                break;
        }

        // Stays empty when the host is not RequirementListActivity or when nothing has been typed.
        String searchText = "";
        if (getActivity() instanceof RequirementListActivity) {
            RequirementListActivity requirementListActivity = (RequirementListActivity) getActivity();
            if (!TextUtils.isEmpty(requirementListActivity.searchText)) {
                searchText = requirementListActivity.searchText;
            }
        }

        params.put("keywords", searchText);
        params.put("reqStatus", reqStatus);
        // time is always sent empty.
        params.put("time", "");
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(PER_PAGE_SIZE));

        OkGo.<XZResponse<List<RequirementBean>>>get(url)
                .tag(this)
                .headers("Authorization", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params("access_token", CoreManager.getSelfStatus(getActivity()).accessToken)
                .params(params)
                .execute(new JsonCallback<XZResponse<List<RequirementBean>>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<List<RequirementBean>>> response) {
                        super.onSuccess(response);

                        if (response.body().code == 200 && null != response.body().data) {
                            // On a refresh, the old rows are cleared only after a good response,
                            // so a failed refresh keeps what was shown.
                            if (isRefresh) {
                                mDatas.clear();
                            }
                            for (int i = 0; i < response.body().data.size(); i++) {
                                RequirementBean requirementBean = response.body().data.get(i);
                                if (null == requirementBean) {
                                    continue;
                                }
                                LocalOption opt0 = new LocalOption();
                                opt0.itemType_loc = StaItem.ITEM_需求列表;
                                // index_loc continues from the rows already present, so after a
                                // full first page the second page gets indexes 15 to 29.
                                opt0.index_loc = "" + mDatas.size();

                                opt0.obj0 = requirementBean;

                                mDatas.add(opt0);

                            }//end of for

                            // The placeholder is added only when the list is still empty after
                            // this page, which after a refresh means the server returned no usable
                            // rows.
                            if (mDatas.size()<=0) {
                                LocalOption opt0 = new LocalOption();
                                opt0.itemType_loc = StaItem.ITEM_任务列表_没有数据提示语;
                                opt0.index_loc = "" + mDatas.size();
                                opt0.texts_loc[0] = getString(R.string.zan_shi_mei_you_shu_ju);
                                mDatas.add(opt0);
                            }

                            if (null != mAdapter) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // Counts the raw response, null entries included. A page of 15 or more
                            // keeps load-more enabled, while a page of 9 marks the end.
                            if (response.body().data.size() >= PER_PAGE_SIZE) {
                                frl_srl.resetNoMoreData();     // 复位
                            } else {
                                frl_srl.setNoMoreData(true);   // 无内容
                            }
                        } else {
                            // A non-200 code or null data restores the page index and disables
                            // load-more, leaving the rows unchanged.
                            pageIndex = lastPageIndex;
                            frl_srl.setNoMoreData(true);
                        }
                        refreshComplete();
                    }

                    @Override
                    public void onError(Response<XZResponse<List<RequirementBean>>> response) {
                        super.onError(response);
                        pageIndex = lastPageIndex;
                        ToastUtil.showNetError(getActivity());
                        refreshComplete();
                    }//end of onError
                });
    }


    /**
     * 刷新隐藏
     */
    private void refreshComplete() {
        // Runs 50 ms after the adapter update. It calls both finishRefresh and finishLoadMore,
        // because one callback serves both gestures.
        frl_option_list_rv.postDelayed(new Runnable() {
            @Override
            public void run() {
                frl_srl.finishRefresh();
                frl_srl.finishLoadMore();
            }
        }, 50L);
    }

    /**
     * The answers touch this fragment's views and context, so its tagged requests go with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

}
