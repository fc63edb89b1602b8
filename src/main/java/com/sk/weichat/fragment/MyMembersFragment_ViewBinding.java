/*
 * Binds MyMembersFragment's listView and refreshLayout to the views with ids tv_list and
 * sr_refreshLayout inside the source view, and nulls both fields again on unbind. The constructor
 * has to run before the fragment uses either field.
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

public class MyMembersFragment_ViewBinding<T extends MyMembersFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyMembersFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once: target is nulled at the end, so a second call throws rather than clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.listView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
