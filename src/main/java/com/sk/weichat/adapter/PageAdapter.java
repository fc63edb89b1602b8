/*
 * Serves a fixed list of fragments to a lazy view pager and labels each page with the title at the
 * same index.
 */
package com.sk.weichat.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sk.weichat.view.LazyViewPager.LazyFragmentPagerAdapter;

import java.util.List;

/** Pages of fragments, each with its title. */
public class PageAdapter extends LazyFragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public PageAdapter(FragmentManager fm, Context ctx, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Returns the stored instance; no fragment is created here.
     */
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public int getCount() {
        return fragments.size();
    }

    /**
     * titles must be at least as long as fragments, or this throws for the extra pages.
     */
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
