/*
 * Fills TaskFragment's three annotated view fields from the inflated view, failing through
 * findRequiredViewAsType if an id is missing or has the wrong type. unbind nulls them and then its
 * own target, so a second unbind throws.
 */
package com.sk.weichat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sk.weichat.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class TaskFragment_ViewBinding<T extends TaskFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TaskFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ftTitleListRv = Utils.findRequiredViewAsType(source, R.id.ft_title_list_rv, "field 'ftTitleListRv'", RecyclerView.class);
    target.ftOptionListRv = Utils.findRequiredViewAsType(source, R.id.ft_option_list_rv, "field 'ftOptionListRv'", SwipeRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ftTitleListRv = null;
    target.ftOptionListRv = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
