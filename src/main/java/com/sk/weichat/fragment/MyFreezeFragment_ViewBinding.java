/*
 * Binds MyFreezeFragment's list and refresh layout to views in the given layout, and on unbind
 * sets those fields back to null.
 */
package com.sk.weichat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sk.weichat.R;

public class MyFreezeFragment_ViewBinding<T extends MyFreezeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyFreezeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
