/*
 * Binds MyAccountActivity's title text and view pager by resource id and routes back-button clicks
 * to onClickView. unbind clears the fields and the listener again.
 */
package com.sk.weichat.ui.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sk.weichat.R;
import com.sk.weichat.view.LazyViewPager.LazyViewPager;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  protected T target;

  private View view2131296490;

  @UiThread
  public MyAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If a required view is missing, ButterKnife throws with a message naming the field.
    target.navTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'navTitleTv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_viewpager, "field 'viewPager'", LazyViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_nav_back, "method 'onClickView'");
    // The back view is kept so that unbind can detach its listener later.
    view2131296490 = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps call
    // finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navTitleTv = null;
    target.viewPager = null;

    view2131296490.setOnClickListener(null);
    view2131296490 = null;

    this.target = null;
  }
}
