package com.sk.weichat.view.LazyViewPager;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/** Fragment pager adapter for LazyViewPager. */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {
    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Marks a page fragment that loads its data when the pager builds it. */
    public interface Laziable {
    }
}
