package com.sk.weichat.view.LazyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pager of the account screen (MyAccountActivity). */
public class LazyViewPager extends ViewPager {
    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
