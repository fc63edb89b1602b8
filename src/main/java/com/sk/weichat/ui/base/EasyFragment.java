/*
 * Base fragment that inflates its layout once and returns the same root view whenever the
 * fragment's view is created again, detaching it from its old parent first. onCreateView records
 * whether that call inflated, and onActivityCreated passes the flag on, so a subclass can skip
 * one-time setup of a reused view. findViewById searches that root and returns null before the
 * first inflate.
 */
package com.sk.weichat.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class EasyFragment extends Fragment {
    public CoreManager coreManager;
    private View mRootView;
    private boolean viewCreated;

    protected abstract int inflateLayoutId();

    protected abstract void onActivityCreated(Bundle savedInstanceState, boolean createView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        coreManager = new CoreManager(getActivity());
        // True only on the first call; later calls find mRootView already set and mark the view as
        // reused.
        viewCreated = mRootView == null;
        if (viewCreated) {
            mRootView = inflater.inflate(inflateLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated(savedInstanceState, viewCreated);
    }

    /** Subclasses that declare View.OnClickListener without their own onClick (TaskFragment) use this no-op. */
    public void onClick(View v) {
    }

    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
