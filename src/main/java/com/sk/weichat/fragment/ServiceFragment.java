/*
 * Shows customer-service entries from the server as a stack of swipeable cards; tapping a card
 * opens ServiceInfoActivity with that entry's user id and nickname. loadData posts the access
 * token and stores the reply in customers. It then evicts each avatar from Fresco's caches. When
 * the first entry is not null, onSuccess builds a new MainAdapter over the list and sets it on the
 * swipe view. Data is loaded when the view is first created, whenever the fragment is shown again,
 * and when the card stack reports zero items.
 */
package com.sk.weichat.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.sk.weichat.R;
import com.sk.weichat.adapter.MainAdapter;
import com.sk.weichat.bean.Customer;
import com.sk.weichat.ui.base.EasyFragment;
import com.sk.weichat.ui.me.ServiceInfoActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.SwipeFlingAdapterView;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ServiceFragment extends EasyFragment implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    /**
     * Screen height minus 338 dp, set in initView; for example, 1920 px at density 3 gives 1920 -
     * 1014 = 906 px.
     */
    public static int cardHeight;
    /**
     * Screen width minus 36 dp; for example, 1080 px at density 3 gives 1080 - 108 = 972 px.
     */
    public static int cardWidth;
    private MainAdapter adapter;
    public TextView mTvTitle;
    private SwipeFlingAdapterView swipeView;
    /**
     * Holds the latest reply. onSuccess sets list to this same object, and list backs the adapter.
     */
    private List<Customer> customers = new ArrayList<>();
    private List<Customer> list = new ArrayList<>();

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_service;
    }

    @Override
    protected void onActivityCreated(Bundle bundle, boolean isVisible) {
        if (isVisible) {
            // Views and the first load happen only for a new view; later reloads come from
            // onHiddenChanged.
            initView();
            initData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //图片
        Fresco.initialize(getContext());
        return view;
    }

    private void initData() {
        customers.clear();
        loadData();
    }

    private void initView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        cardWidth = (int) (displayMetrics.widthPixels - 36.0F * displayMetrics.density);
        cardHeight = (int) (displayMetrics.heightPixels - 338.0F * displayMetrics.density);
        this.swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        this.swipeView.setFlingListener(this);
        this.swipeView.setOnItemClickListener(this);
    }

    @Override
    public void onLeftCardExit(Object o) {
    }

    @Override
    public void onRightCardExit(Object o) {
    }

    public void onPairResult(boolean ok, Customer bean) {
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {
    }

    @Override
    public void onItemClicked(MotionEvent event, View view, Object item) {
        Customer customer = (Customer) item;
        Intent intent = new Intent(getActivity(), ServiceInfoActivity.class);
        intent.putExtra("userId", String.valueOf(customer.getUserId()));
        intent.putExtra("userNickname", customer.getNickname());
        startActivity(intent);
    }

    @Override
    public void removeFirstObjectInAdapter() {
        this.adapter.remove(0);
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Only an empty stack triggers a reload; a low but nonzero count does not.
        if (itemsInAdapter == 0) {
            this.loadData();
        }
    }

    public void onSuccess(List<Customer> customerList) {
        this.list = customerList;
        // Each successful load builds a new adapter over the new list instead of updating the old
        // one.
        this.adapter = new MainAdapter(this.list, getActivity());
        this.swipeView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    public void onFail(String message) {
        ToastUtil.showNetError(getContext());
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.post().url(coreManager.getConfig().queryAllCServices)
                .params(params).build().execute(new ListCallback<Customer>(Customer.class) {
            @Override
            public void onResponse(ArrayResult<Customer> result) {

                // A reply that arrives after the fragment has lost its context is dropped, and a
                // null data list changes nothing.
                if (result.getData() != null && ServiceFragment.this.getContext() != null) {
                    ServiceFragment.this.customers = result.getData();
                    clearImageCache();
                    // An empty reply, or one whose first entry is null, keeps the cards already
                    // shown.
                    if (!ServiceFragment.this.customers.isEmpty() && ServiceFragment.this.customers.get(0) != null) {
                        onSuccess(ServiceFragment.this.customers);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (ServiceFragment.this.getContext() != null) {
                    // onFail ignores this message and shows the generic network-error toast.
                    onFail("出错了，当前无用户了" + e.toString());
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the cards are loaded anew.
        if (!hidden){
            loadData();
        }
    }

    private void clearImageCache() {
        if (customers != null) {
            for (int i = 0; i < customers.size(); i++) {
                // Every avatar URI is evicted from memory and disk, so the next display fetches it
                // again rather than showing a cached copy.
                Uri uri = UriUtil.parseUriOrNull(customers.get(i).getOAvatarUrl());
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                imagePipeline.evictFromMemoryCache(uri);
                imagePipeline.evictFromDiskCache(uri);
                imagePipeline.evictFromCache(uri);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Evicts the avatars of the current customers again whenever the fragment resumes.
        clearImageCache();
    }
}
